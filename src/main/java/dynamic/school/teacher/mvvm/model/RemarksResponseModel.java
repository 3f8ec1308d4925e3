/*
 * SendRemarks answer; Gson keeps only responseMSG, dropping other fields.
 */
package dynamic.school.teacher.mvvm.model;

public class RemarksResponseModel {

    private String responseMSG;

    public String getResponseMSG() {
        return responseMSG;
    }
}
