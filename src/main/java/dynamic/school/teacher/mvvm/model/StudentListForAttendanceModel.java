package dynamic.school.teacher.mvvm.model;

/**
 * A student with the attendance saved for the day that was loaded, null when none is.
 */
public class StudentListForAttendanceModel {

    private int studentId;
    private String name;
    private String attendance;

    public int getStudentId() {
        return studentId;
    }

    public String getName() {
        return name;
    }

    public String getAttendance() {
        return attendance;
    }
}
