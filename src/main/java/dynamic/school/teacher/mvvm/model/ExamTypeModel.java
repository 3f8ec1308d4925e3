/*
 * One exam type; its id is what the mark-entry calls take.
 */
package dynamic.school.teacher.mvvm.model;

public class ExamTypeModel {

    private int examTypeId;
    private String name;

    public int getExamTypeId() {
        return examTypeId;
    }

    public String getName() {
        return name;
    }
}
