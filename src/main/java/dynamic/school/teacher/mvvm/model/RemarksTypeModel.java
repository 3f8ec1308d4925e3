/*
 * One remark type; its id goes into RemarksSendModel's remarksTypeId.
 */
package dynamic.school.teacher.mvvm.model;

public class RemarksTypeModel {

    private int remarksTypeId;
    private String name;

    public int getRemarksTypeId() {
        return remarksTypeId;
    }

    public String getName() {
        return name;
    }
}
