// Stand-in for androidx.room.RxRoom of room-rxjava2, unserved for the Room 2.2.5 in this build (the served 2.8.x calls Room 2.8 runtime members that 2.2.5 lacks): only the members soc_epod calls, written from its callers.
package androidx.room;

/** The error a RxRoom.createSingle gives when its query returns null. */
public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
