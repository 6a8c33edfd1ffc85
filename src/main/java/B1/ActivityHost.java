package B1;

/** The screen that opens links. */
public interface ActivityHost {
    void openUrl(String rawUrl);
}
