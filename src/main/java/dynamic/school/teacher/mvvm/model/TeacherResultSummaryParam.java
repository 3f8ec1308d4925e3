/*
 * Carries an exam type id as text, such as "1", for loading one student's marks.
 */
package dynamic.school.teacher.mvvm.model;

public class TeacherResultSummaryParam {

    private String examTypeId;

    public TeacherResultSummaryParam(String examTypeId) {
        this.examTypeId = examTypeId;
    }

    public String getExamTypeId() {
        return examTypeId;
    }
}
