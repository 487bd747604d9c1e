package app.network.model;

/**
 * The update check's answer, read by Gson from {"message": ..., "needToUpdate": ...}.
 */
public final class ApkVersionInfo {
    private String message;
    private boolean needToUpdate;

    public String getMessage() {
        return message;
    }

    public boolean getNeedToUpdate() {
        return needToUpdate;
    }
}
