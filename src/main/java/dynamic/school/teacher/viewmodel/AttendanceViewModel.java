/*
 * Fetches a teacher's class list, loads the students of one class section for an attendance day,
 * and saves attendance for that day, all through asynchronous Retrofit calls. The selected date is
 * the shared state: setSelectedDate stores it, and loadStudents and saveAttendance both send it
 * through attendanceDate, which falls back to today's date from DateUtils while none is set.
 * Callers should therefore set the date before loading or saving. The class list goes into one
 * LiveData field that is reused across calls, while each loadStudents call returns a new LiveData.
 * Employee and user ids come from the SessionPrefs built in the constructor.
 */
package dynamic.school.teacher.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import dynamic.school.network.ApiClientFactory;
import dynamic.school.teacher.mvvm.model.ClassListModel;
import dynamic.school.teacher.mvvm.model.StudentListForAttendanceModel;
import dynamic.school.teacher.mvvm.model.StudentListReturnParams;
import dynamic.school.teacher.mvvm.model.StudentListSendParams;
import dynamic.school.teacher.network.MyNetworkClient;
import dynamic.school.utils.DateUtils;
import dynamic.school.utils.SessionPrefs;
import dynamic.school.utils.SnackbarHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendanceViewModel extends AndroidViewModel {

    /**
     * Null until setSelectedDate is called, and null again if it is set to null; while null,
     * requests use the current date instead.
     */
    private String selectedDate;
    /**
     * loadClasses replaces this client on every call, while loadStudents and saveAttendance create
     * it only if it is still null and otherwise reuse whichever client was last made.
     */
    private MyNetworkClient networkClient;
    /**
     * Every getClasses call hands back this same object, so each successful reply replaces the
     * list seen by all observers, whatever flag that reply was requested with.
     */
    private MutableLiveData<List<ClassListModel>> classes = new MutableLiveData<>();
    private SessionPrefs prefs;

    public AttendanceViewModel(@NonNull Application application) {
        super(application);
        // Preferences to get employee id;
        prefs = new SessionPrefs(getApplication().getApplicationContext());
    }

    /**
     * Returns the shared LiveData at once, before any reply arrives; the list shows up later when
     * the callback posts it. The employee id is read from preferences on each call, so a change
     * there applies to the next request.
     */
    private LiveData<List<ClassListModel>> loadClasses(final int flag) {

        int teacherId = prefs.get("employee_id");
        networkClient = ApiClientFactory.create(MyNetworkClient.class);
        networkClient.getClassList("YOUR_API_KEY", teacherId, flag)
                .enqueue(new Callback<List<ClassListModel>>() {
                    @Override
                    public void onFailure(@NonNull Call<List<ClassListModel>> call, @NonNull Throwable t) {

                    }

                    @Override
                    public void onResponse(@NonNull Call<List<ClassListModel>> call, @NonNull Response<List<ClassListModel>> response) {
                        // On an unsuccessful HTTP status nothing is posted, so observers keep
                        // whatever list they had before.
                        if (response.isSuccessful()) {
                            o.a.a.a("Received response %s total. For flag %s.", response.body().size(), flag);
                            classes.postValue(response.body());
                        }
                    }
                });

        return classes;
    }

    /**
     * Builds a fresh LiveData per call, so loading two sections in turn does not mix their lists.
     * The caller must observe the object this call returns, because no field keeps it.
     */
    public MutableLiveData<List<StudentListForAttendanceModel>> loadStudents(final int classId, final int sectionId) {

        MutableLiveData<List<StudentListForAttendanceModel>> students = new MutableLiveData<>();

        o.a.a.a("we are fetching from : fetchStudents");
        o.a.a.a("day is :: %s", selectedDate);

        if (networkClient == null) {
            networkClient = ApiClientFactory.create(MyNetworkClient.class);
        }
        // Falls back to the current date when none has been selected
        String date = attendanceDate();

        // The date is fixed here when the request is built, so calling setSelectedDate after this
        // point does not change which day's list is fetched.
        networkClient.getStudentListForAttendance("YOUR_API_KEY", classId, sectionId, date)
                .enqueue(new Callback<List<StudentListForAttendanceModel>>() {
                    @Override
                    public void onFailure(@NonNull Call<List<StudentListForAttendanceModel>> call, @NonNull Throwable t) {
                        o.a.a.e("onFailure: %s", t.getMessage());
                    }

                    @Override
                    public void onResponse(@NonNull Call<List<StudentListForAttendanceModel>> call, @NonNull Response<List<StudentListForAttendanceModel>> response) {
                        if (response.isSuccessful()) {
                            students.postValue(response.body());

                            o.a.a.e("received student attendance list for day %s total %s", selectedDate, response.body().size());

                        }

                    }
                });

        return students;
    }


    /**
     * Each call sends a new request through loadClasses and returns the same shared LiveData.
     */
    public LiveData<List<ClassListModel>> getClasses(int flag) {
        if (classes == null) {
            classes = new MutableLiveData<>();
        }
        return loadClasses(flag);
    }


    /**
     * Only sets the selected date; the returned data is never filled.
     *
     * @param date date selected
     * @deprecated use {@link #setSelectedDate(String)} and then {@link #loadStudents(int, int)} instead
     */
    @Deprecated
    public MutableLiveData<List<StudentListForAttendanceModel>> loadStudentsByDate(String date) {

        final MutableLiveData<List<StudentListForAttendanceModel>> stu = new MutableLiveData<>();
        o.a.a.a("we are fetching from : fetchStudents");

        setSelectedDate(date);
        return stu;
    }


    /**
     * Sends the date that loadStudents uses: selectedDate, else today.
     */
    public void saveAttendance(String classId, String sectionId, List<StudentListSendParams> attendance, final CoordinatorLayout view) {

        o.a.a.a("doing attendance for :: %s", selectedDate);

        if (networkClient == null) {
            networkClient = ApiClientFactory.create(MyNetworkClient.class);
        }
        String date = attendanceDate();

        // The stored user id is sent as a string along with the date chosen above. The server's
        // response message is shown in a snackbar on the given view.
        networkClient.getSaveStudentAttendance("YOUR_API_KEY", classId, sectionId, date, String.valueOf(prefs.get("user_id")), attendance).enqueue(new Callback<StudentListReturnParams>() {
            @Override
            public void onFailure(@NonNull Call<StudentListReturnParams> call, @NonNull Throwable t) {
                o.a.a.c("onFailure: %s", t.getLocalizedMessage());
            }

            @Override
            public void onResponse(@NonNull Call<StudentListReturnParams> call, @NonNull Response<StudentListReturnParams> response) {
                // A failed call, an unsuccessful status or an empty body shows nothing on the
                // view.
                if (response.isSuccessful() && response.body() != null) {
                    SnackbarHelper.show(view, String.valueOf(response.body().getResponseMSG()));
                }
            }
        });
    }

    /**
     * The date that loadStudents and saveAttendance send: selectedDate, else today.
     */
    private String attendanceDate() {
        return selectedDate != null ? selectedDate : new DateUtils().getCurrentDate();
    }

    /**
     * No format check is made; the string is sent exactly as given by later loadStudents and
     * saveAttendance calls.
     */
    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
        o.a.a.a("Date has been set :: %s", selectedDate);
    }
}
