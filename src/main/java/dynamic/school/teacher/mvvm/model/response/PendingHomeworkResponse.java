package dynamic.school.teacher.mvvm.model.response;

/**
 * A homework with the number of its submissions that are not accepted yet.
 */
public class PendingHomeworkResponse {

    private int tranId;
    private String title;
    private int pending;

    public int getTranId() {
        return tranId;
    }

    public String getTitle() {
        return title;
    }

    public int getPending() {
        return pending;
    }
}
