package app.ui;

/**
 * A user's profile as the server sends it.
 */
public final class UserProfile {
    public int userId;
    // The owner hides the profile from others; the profile screen then offers no actions.
    public boolean blocked;
    public String name;
    public String questionText;

    public UserProfile(int userId, boolean blocked, String name, String questionText) {
        this.userId = userId;
        this.blocked = blocked;
        this.name = name;
        this.questionText = questionText;
    }
}
