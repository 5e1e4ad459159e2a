// Stand-in for a stored attempt record (records.AttemptRecord): id, tag and type, with the time and count of attempts.
package records;

public class AttemptRecord {
    public final String id;
    public final String tag;
    public final Object type;
    public long timestamp;
    public int count;

    public AttemptRecord(String id, String tag, Object type) {
        this.id = id;
        this.tag = tag;
        this.type = type;
    }
}
