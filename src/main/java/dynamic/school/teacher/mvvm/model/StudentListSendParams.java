/*
 * One student's attendance mark in the SaveAttendance body; Gson writes both fields by name.
 */
package dynamic.school.teacher.mvvm.model;

public class StudentListSendParams {

    private int studentId;
    private String attendance;

    public StudentListSendParams(int studentId, String attendance) {
        this.studentId = studentId;
        this.attendance = attendance;
    }
}
