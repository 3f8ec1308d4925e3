/*
 * SaveAttendance answer; Gson keeps only responseMSG, dropping other fields.
 */
package dynamic.school.teacher.mvvm.model;

public class StudentListReturnParams {

    private String responseMSG;

    public String getResponseMSG() {
        return responseMSG;
    }
}
