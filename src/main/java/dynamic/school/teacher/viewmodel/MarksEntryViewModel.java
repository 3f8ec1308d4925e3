/*
 * Supports a marks-entry screen in three steps: it loads exam types, loads the students for one
 * class, section, subject and exam type, and then submits their marks. loadStudentsForMarkEntry
 * records those four ids in fields, and saveMarks sends them back with the marks. For that reason,
 * a submission is only tied to the right class and exam after a student load. One client is made
 * in the constructor and shared by all requests, and each result goes into its own long-lived
 * LiveData.
 */
package dynamic.school.teacher.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import dynamic.school.network.ApiClientFactory;
import dynamic.school.teacher.mvvm.model.ExamTypeModel;
import dynamic.school.teacher.mvvm.model.PutTeacherMarksEntryReturn;
import dynamic.school.teacher.mvvm.model.StudentListForMarkEntryModel;
import dynamic.school.teacher.network.MyNetworkClient;
import dynamic.school.utils.SessionPrefs;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MarksEntryViewModel extends AndroidViewModel {

    private MutableLiveData<List<ExamTypeModel>> examTypes = new MutableLiveData<>();
    private MutableLiveData<List<StudentListForMarkEntryModel>> students = new MutableLiveData<>();
    private MutableLiveData<PutTeacherMarksEntryReturn> entryResult = new MutableLiveData<>();

    private MyNetworkClient networkClient;

    /**
     * Stay at 0 until loadStudentsForMarkEntry sets them, and keep the ids of the latest load,
     * which are what a later submit sends.
     */
    private int classId, sectionId, subjectId, examTypeId;

    public MarksEntryViewModel(Application application) {
        super(application);
        networkClient = ApiClientFactory.create(MyNetworkClient.class);
    }

    /**
     * The user id is read from the SessionPrefs singleton at submit time. The four ids come from
     * the fields, not from the list.
     */
    private LiveData<PutTeacherMarksEntryReturn> saveMarks(List<StudentListForMarkEntryModel> studentList) {
        int userId = SessionPrefs.getInstance().get("user_id");

        networkClient.putSaveMarkEntry("YOUR_API_KEY",
                userId, classId, sectionId, subjectId, examTypeId, studentList)
                .enqueue(new Callback<PutTeacherMarksEntryReturn>() {
                    @Override
                    public void onFailure(@NonNull Call<PutTeacherMarksEntryReturn> call, @NonNull Throwable t) {
                        o.a.a.d(t, "onFailure: %s", t.getLocalizedMessage());
                    }

                    @Override
                    public void onResponse(@NonNull Call<PutTeacherMarksEntryReturn> call, @NonNull Response<PutTeacherMarksEntryReturn> response) {
                        // The body is posted whatever the status. Retrofit gives a null body for
                        // an unsuccessful status, so observers then receive null. A failed call
                        // posts nothing.
                        entryResult.postValue(response.body());
                    }
                });

        return entryResult;
    }

    /**
     * Returns the shared exam-type LiveData at once. The reply fills it later, and only when the
     * status is successful.
     */
    private LiveData<List<ExamTypeModel>> loadExamTypes() {

        networkClient.getExamTypes("YOUR_API_KEY")
                .enqueue(new Callback<List<ExamTypeModel>>() {
                    @Override
                    public void onFailure(@NonNull Call<List<ExamTypeModel>> call, @NonNull Throwable t) {

                    }

                    @Override
                    public void onResponse(@NonNull Call<List<ExamTypeModel>> call,
                                           @NonNull Response<List<ExamTypeModel>> response) {
                        if (response.isSuccessful()) {
                            examTypes.postValue(response.body());
                        }
                    }
                });
        return examTypes;
    }

    /**
     * The key is a parameter here, unlike the other requests. Each successful reply replaces the
     * shared student list.
     */
    private LiveData<List<StudentListForMarkEntryModel>> fetchStudentList(String key, int classId, int sectionId,
                                                                          int subjectId, int examTypeId) {
        networkClient.getStudentListForMarkEntry(key, classId, sectionId, subjectId, examTypeId)
                .enqueue(new Callback<List<StudentListForMarkEntryModel>>() {

                    @Override
                    public void onFailure(Call<List<StudentListForMarkEntryModel>> call, Throwable t) {
                        Log.i("TeacherMarksEntryViewMo", "onFailure: " + t.getLocalizedMessage());
                    }

                    @Override
                    public void onResponse(Call<List<StudentListForMarkEntryModel>> call, Response<List<StudentListForMarkEntryModel>> response) {
                        if (response.isSuccessful()) {
                            students.postValue(response.body());
                        }
                    }
                });
        return students;
    }

    /**
     * Every call sends a new request, so each observer registration made through this method
     * triggers a fetch.
     */
    public LiveData<List<ExamTypeModel>> getExamTypes() {
        return loadExamTypes();
    }

    public LiveData<List<StudentListForMarkEntryModel>> loadStudentsForMarkEntry(
            int classId, int sectionId, int subjectId, int examTypeId) {

        // Stored before the request so that a later submitMarks sends the same class, section,
        // subject and exam type as the list being edited.
        this.classId = classId;
        this.sectionId = sectionId;
        this.subjectId = subjectId;
        this.examTypeId = examTypeId;

        return fetchStudentList("YOUR_API_KEY", classId, sectionId, subjectId, examTypeId);
    }

    public LiveData<PutTeacherMarksEntryReturn> submitMarks(List<StudentListForMarkEntryModel> markEntryData) {
        return saveMarks(markEntryData);
    }
}
