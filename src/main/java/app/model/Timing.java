package app.model;

/**
 * One ChronographLog row, a plain holder with no checks between fields. Unset longs read 0 and
 * message reads null until set.
 */
public class Timing {

    public long chronographId;
    public long id;
    public String message;
    public long status;
    public long time;

    public long getChronographId() {
        return chronographId;
    }

    public long getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public long getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public void setChronographId(long chronographId) {
        this.chronographId = chronographId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
