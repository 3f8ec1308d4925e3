/*
 * Body of a SendRemarks post, giving the student, remark type and text. Gson serializes all three
 * fields by name.
 */
package dynamic.school.teacher.mvvm.model;

public class RemarksSendModel {

    private int studentId;
    private int remarksTypeId;
    private String remarks;

    public RemarksSendModel(int studentId, int remarksTypeId, String remarks) {
        this.studentId = studentId;
        this.remarksTypeId = remarksTypeId;
        this.remarks = remarks;
    }

    public int getStudentId() {
        return studentId;
    }
}
