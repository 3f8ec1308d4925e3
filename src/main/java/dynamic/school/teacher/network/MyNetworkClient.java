/*
 * Declares the school API as a Retrofit interface, which ApiClientFactory.create turns into an
 * implementation. Callbacks of an enqueued Call run on the main thread. Every call sends the key
 * in an ApiKey header and its ids as query parameters; lists and objects go as Gson JSON bodies.
 * Reads use GET; saving attendance, accepting homework and sending remarks use POST; saving marks
 * uses PUT.
 */
package dynamic.school.teacher.network;

import dynamic.school.teacher.mvvm.model.ClassListModel;
import dynamic.school.teacher.mvvm.model.ExamTypeModel;
import dynamic.school.teacher.mvvm.model.PutTeacherMarksEntryReturn;
import dynamic.school.teacher.mvvm.model.RemarksResponseModel;
import dynamic.school.teacher.mvvm.model.RemarksSendModel;
import dynamic.school.teacher.mvvm.model.RemarksTypeModel;
import dynamic.school.teacher.mvvm.model.ScheduleModel;
import dynamic.school.teacher.mvvm.model.SingleStudentResultModel;
import dynamic.school.teacher.mvvm.model.StudentListForAttendanceModel;
import dynamic.school.teacher.mvvm.model.StudentListForMarkEntryModel;
import dynamic.school.teacher.mvvm.model.StudentListReturnParams;
import dynamic.school.teacher.mvvm.model.StudentListSendParams;
import dynamic.school.teacher.mvvm.model.params.PendingHomeworkSubmitParam;
import dynamic.school.teacher.mvvm.model.response.PendingHomeworkResponse;
import dynamic.school.teacher.mvvm.model.response.PendingHomeworkSubmissionResponse;
import dynamic.school.teacher.mvvm.model.response.PendingHomeworkSubmitResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * The school's web API.
 */
public interface MyNetworkClient {

    @GET("ClassList")
    Call<List<ClassListModel>> getClassList(@Header("ApiKey") String apiKey, @Query("teacherId") int teacherId,
                                            @Query("flag") int flag);

    /**
     * The date is text in the yyyy-MM-dd form DateUtils gives. A student with nothing saved for
     * that date comes back with a null attendance.
     */
    @GET("AttendanceStudents")
    Call<List<StudentListForAttendanceModel>> getStudentListForAttendance(@Header("ApiKey") String apiKey,
            @Query("classId") int classId, @Query("sectionId") int sectionId, @Query("date") String date);

    /**
     * Unlike the other calls, this one takes its ids as strings. Retrofit turns each query value
     * into text either way, so "1" and 1 give the same URL. The body holds one entry per student.
     */
    @POST("SaveAttendance")
    Call<StudentListReturnParams> getSaveStudentAttendance(@Header("ApiKey") String apiKey,
            @Query("classId") String classId, @Query("sectionId") String sectionId, @Query("date") String date,
            @Query("userId") String userId, @Body List<StudentListSendParams> attendance);

    @GET("ExamTypes")
    Call<List<ExamTypeModel>> getExamTypes(@Header("ApiKey") String apiKey);

    @GET("ClassSchedule")
    Call<List<ScheduleModel>> getClassSchedule(@Header("ApiKey") String apiKey, @Query("classId") int classId,
                                               @Query("sectionId") int sectionId);

    /**
     * Each student comes back with the mark saved for this subject and exam type, or null.
     */
    @GET("MarkEntryStudents")
    Call<List<StudentListForMarkEntryModel>> getStudentListForMarkEntry(@Header("ApiKey") String apiKey,
            @Query("classId") int classId, @Query("sectionId") int sectionId, @Query("subjectId") int subjectId,
            @Query("examTypeId") int examTypeId);

    /**
     * The body is the same model list MarkEntryStudents returned, after editing. Gson leaves out
     * null marks, so an unmarked student is sent without a mark field.
     */
    @PUT("SaveMarks")
    Call<PutTeacherMarksEntryReturn> putSaveMarkEntry(@Header("ApiKey") String apiKey, @Query("userId") int userId,
            @Query("classId") int classId, @Query("sectionId") int sectionId, @Query("subjectId") int subjectId,
            @Query("examTypeId") int examTypeId, @Body List<StudentListForMarkEntryModel> marks);

    /**
     * The homework's tranId is not a parameter here.
     */
    @GET("PendingHomework")
    Call<List<PendingHomeworkResponse>> getPendingHomeworkList(@Header("ApiKey") String apiKey,
            @Query("userId") int userId, @Query("employeeId") int employeeId, @Query("classId") int classId,
            @Query("sectionId") int sectionId, @Query("subjectId") int subjectId, @Query("format") String format);

    @GET("HomeworkSubmissions")
    Call<List<PendingHomeworkSubmissionResponse>> getSubmitHomeworkList(@Header("ApiKey") String apiKey,
            @Query("userId") int userId, @Query("employeeId") int employeeId, @Query("tranId") int tranId,
            @Query("format") String format);

    /**
     * The answer's isSuccess tells whether the whole list was accepted.
     */
    @POST("AcceptHomework")
    Call<PendingHomeworkSubmitResponse> submitPendingHomework(@Header("ApiKey") String apiKey,
            @Query("userId") int userId, @Query("format") String format,
            @Body List<PendingHomeworkSubmitParam> submissions);

    @GET("RemarksTypes")
    Call<List<RemarksTypeModel>> getRemarksTypes(@Header("ApiKey") String apiKey);

    /**
     * The student id travels twice: as a query parameter and inside the RemarksSendModel body.
     */
    @POST("SendRemarks")
    Call<RemarksResponseModel> sendRemarks(@Header("ApiKey") String apiKey, @Query("date") String date,
                                           @Query("studentId") int studentId, @Body RemarksSendModel remarks);

    /**
     * examTypeId is an int here, while TeacherResultSummaryParam holds it as text, so the caller
     * has to parse it.
     */
    @GET("StudentMark")
    Call<List<SingleStudentResultModel>> getStudentMark(@Header("ApiKey") String apiKey,
            @Query("studentId") int studentId, @Query("examTypeId") int examTypeId);
}
