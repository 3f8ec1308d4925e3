package dynamic.school.teacher.mvvm.model;

/**
 * One subject's mark in a student's result, null when none is saved.
 */
public class SingleStudentResultModel {

    private String subjectName;
    private Double mark;

    public String getSubjectName() {
        return subjectName;
    }

    public Double getMark() {
        return mark;
    }
}
