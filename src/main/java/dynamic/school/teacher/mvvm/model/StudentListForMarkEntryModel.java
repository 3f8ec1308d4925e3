package dynamic.school.teacher.mvvm.model;

/**
 * A student with the mark saved for the loaded subject and exam type, null when none is.
 */
public class StudentListForMarkEntryModel {

    private int studentId;
    private String name;
    private Double mark;

    public int getStudentId() {
        return studentId;
    }

    public String getName() {
        return name;
    }

    public Double getMark() {
        return mark;
    }

    public void setMark(Double mark) {
        this.mark = mark;
    }
}
