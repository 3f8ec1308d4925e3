/*
 * All six ids are set once in the constructor and have no setters. The constructor takes six ints
 * in the order userId, employeeId, classId, sectionId, subjectId, tranId, so swapped arguments
 * still compile.
 */
package dynamic.school.teacher.mvvm.model.local;

/**
 * What the homework screens load by: the teacher, the class, section and subject, and one homework.
 */
public class PendingHomeworkParams {

    private int userId;
    private int employeeId;
    private int classId;
    private int sectionId;
    private int subjectId;
    /**
     * Picks one homework. getPendingHomeworkList takes no tranId; only getSubmitHomeworkList does,
     * and that call drops the class, section and subject.
     */
    private int tranId;

    public PendingHomeworkParams(int userId, int employeeId, int classId, int sectionId, int subjectId, int tranId) {
        this.userId = userId;
        this.employeeId = employeeId;
        this.classId = classId;
        this.sectionId = sectionId;
        this.subjectId = subjectId;
        this.tranId = tranId;
    }

    public int getUserId() {
        return userId;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public int getClassId() {
        return classId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public int getTranId() {
        return tranId;
    }
}
