package nl.norletec.huedisco.model;

public class BulbDataRow {
    public String name = "";
    public String index = "";
    public boolean selected = false;
    public boolean occupied = false;
    public String type = "-";
    public String defaultColorCommand = "{ \"transitiontime\":5, \"on\":true, \"bri\":250, \"ct\":369}";

    /**
     * Two rows count as equal when their index strings match, and hash alike; name, type,
     * selection and occupied are ignored.
     */
    @Override
    public boolean equals(Object o) {
        return o != null &&
                o.getClass() == this.getClass() &&
                index.equals(((BulbDataRow)o).index);
    }

    @Override
    public int hashCode() {
        return index.hashCode();
    }

    public void toggle () {
        selected = !selected;
    }
}
