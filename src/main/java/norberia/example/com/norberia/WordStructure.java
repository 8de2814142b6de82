/*
 * Holds one word's saved state as plain mutable fields, each with a getter and setter. Nothing is
 * computed, checked or copied, so a reader gets back exactly what the last setter stored.
 */
package norberia.example.com.norberia;

/**
 * A finished word with its composing parts, saved by addWord so that backspace over a space can
 * resume composing it in getWord.
 */
public class WordStructure {
    /**
     * No constructor fills the fields, so the strings stay null, the ints zero and the flags false
     * until their setters run.
     */
    private String convertWord;
    private String na;
    private String naCoDau;
    private String paCuoi;
    private String paDau;
    /**
     * Stored as given with no range check, so a negative or past-the-end value comes back
     * unchanged.
     */
    private int positionValid;
    private String thanh;
    /**
     * isValid and wasValid are separate flags; setting one never changes the other.
     */
    private boolean isValid;
    private boolean wasValid;
    private int vitriDau;
    private String preWord;

    public String getConvertWord() {
        return convertWord;
    }

    public void setConvertWord(String convertWord) {
        this.convertWord = convertWord;
    }

    public String getNa() {
        return na;
    }

    public void setNa(String na) {
        this.na = na;
    }

    public String getNaCoDau() {
        return naCoDau;
    }

    public void setNaCoDau(String naCoDau) {
        this.naCoDau = naCoDau;
    }

    public String getPaCuoi() {
        return paCuoi;
    }

    public void setPaCuoi(String paCuoi) {
        this.paCuoi = paCuoi;
    }

    public String getPaDau() {
        return paDau;
    }

    public void setPaDau(String paDau) {
        this.paDau = paDau;
    }

    public int getPositionValid() {
        return positionValid;
    }

    public void setPositionValid(int positionValid) {
        this.positionValid = positionValid;
    }

    public String getThanh() {
        return thanh;
    }

    public void setThanh(String thanh) {
        this.thanh = thanh;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    /**
     * Reads wasValid, not isValid, even though setValid and isValid sit next to it.
     */
    public boolean wasValid() {
        return wasValid;
    }

    public void setWasValid(boolean wasValid) {
        this.wasValid = wasValid;
    }

    public int getVitriDau() {
        return vitriDau;
    }

    public void setVitriDau(int vitriDau) {
        this.vitriDau = vitriDau;
    }

    public String getPreWord() {
        return preWord;
    }

    public void setPreWord(String preWord) {
        this.preWord = preWord;
    }
}
