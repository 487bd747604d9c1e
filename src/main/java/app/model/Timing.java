package app.model;

/**
 * Plain holder with no checks between fields, so end may come before start. Unset longs read 0 and
 * name reads null until set.
 */
public class Timing {

    public long startMillis;
    public long endMillis;
    public String name;
    public long elapsedMillis;
    public long lastUpdate;

    public long getStartMillis() {
        return startMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public String getName() {
        return name;
    }

    public long getElapsedMillis() {
        return elapsedMillis;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public void setEndMillis(long endMillis) {
        this.endMillis = endMillis;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setElapsedMillis(long elapsedMillis) {
        this.elapsedMillis = elapsedMillis;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
