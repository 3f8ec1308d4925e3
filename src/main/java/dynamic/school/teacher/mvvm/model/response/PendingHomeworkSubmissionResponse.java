package dynamic.school.teacher.mvvm.model.response;

/**
 * A student's submission of one homework; submissionDate is empty when the student has not
 * submitted.
 */
public class PendingHomeworkSubmissionResponse {

    private int tranId;
    private int studentId;
    private String name;
    private String submissionDate;

    public int getTranId() {
        return tranId;
    }

    public int getStudentId() {
        return studentId;
    }

    public String getName() {
        return name;
    }

    public String getSubmissionDate() {
        return submissionDate;
    }
}
