package app.ui;

/**
 * A numbered, named entry.
 */
public class Record {
    public int id;
    public String name;
}
