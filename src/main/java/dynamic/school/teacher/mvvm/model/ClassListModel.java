/*
 * One class-and-section row of a class list. Gson fills the private fields from JSON keys of the
 * same names, since there are no setters.
 */
package dynamic.school.teacher.mvvm.model;

public class ClassListModel {

    private int classId;
    private int sectionId;
    private String className;
    private String sectionName;

    public int getClassId() {
        return classId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getClassName() {
        return className;
    }

    public String getSectionName() {
        return sectionName;
    }
}
