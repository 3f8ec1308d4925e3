/*
 * One submission to accept, sent in the AcceptHomework body and filled through setters. Gson
 * writes the field names tranid and summitDate as they are; an unset int goes out as 0 and an
 * unset string is left out.
 */
package dynamic.school.teacher.mvvm.model.params;

public class PendingHomeworkSubmitParam {

    private int tranid;
    private int studentId;
    private String remarks;
    private String summitDate;

    public void setTranid(int tranid) {
        this.tranid = tranid;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSummitDate(String summitDate) {
        this.summitDate = summitDate;
    }
}
