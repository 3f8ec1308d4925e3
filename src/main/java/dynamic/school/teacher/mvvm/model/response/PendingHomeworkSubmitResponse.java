/*
 * AcceptHomework answer; isIsSuccess is false when the JSON lacks isSuccess.
 */
package dynamic.school.teacher.mvvm.model.response;

public class PendingHomeworkSubmitResponse {

    private boolean isSuccess;

    public boolean isIsSuccess() {
        return isSuccess;
    }
}
