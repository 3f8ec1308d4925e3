/*
 * Loads a homework's student submissions and sends back those that have a submission date. Results
 * travel through two LiveData fields that screens observe: one holds the submission list and one
 * holds the outcome of a submit. The list a screen edits is passed back into submitHomework, which
 * turns each dated row into a request parameter. It then sends all of them in one call under the
 * current user id.
 */
package dynamic.school.teacher.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import dynamic.school.network.ApiClientFactory;
import dynamic.school.teacher.mvvm.model.local.PendingHomeworkParams;
import dynamic.school.teacher.mvvm.model.params.PendingHomeworkSubmitParam;
import dynamic.school.teacher.mvvm.model.response.PendingHomeworkSubmissionResponse;
import dynamic.school.teacher.mvvm.model.response.PendingHomeworkSubmitResponse;
import dynamic.school.teacher.network.MyNetworkClient;
import dynamic.school.utils.SessionPrefs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingHomeworkSubmitViewModel extends AndroidViewModel {

    private MutableLiveData<List<PendingHomeworkSubmissionResponse>> pendingSubmissions = new MutableLiveData<>();

    /**
     * Takes false on a failed call or an empty body, and the server's success flag otherwise. An
     * unsuccessful HTTP status posts nothing, so observers keep the previous value.
     */
    private MutableLiveData<Boolean> submitSuccess = new MutableLiveData<>();

    public PendingHomeworkSubmitViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getSubmitSuccess() {
        return submitSuccess;
    }

    public MutableLiveData<List<PendingHomeworkSubmissionResponse>> getPendingSubmissions() {
        return pendingSubmissions;
    }

    /**
     * The user, employee and transaction ids all come from the params object. The list is posted
     * only on a successful status.
     */
    public void loadPendingSubmissions(PendingHomeworkParams params) {
        ApiClientFactory.create(MyNetworkClient.class)
                .getSubmitHomeworkList("YOUR_API_KEY",
                        params.getUserId(), params.getEmployeeId(), params.getTranId(), "json")
                .enqueue(new Callback<List<PendingHomeworkSubmissionResponse>>() {
                    @Override
                    public void onFailure(@NonNull Call<List<PendingHomeworkSubmissionResponse>> call, @NonNull Throwable t) {

                    }

                    @Override
                    public void onResponse(@NonNull Call<List<PendingHomeworkSubmissionResponse>> call,
                                           @NonNull Response<List<PendingHomeworkSubmissionResponse>> response) {
                        if (response.isSuccessful()) {
                            pendingSubmissions.postValue(response.body());
                        }
                    }
                });
    }

    public void submitHomework(List<PendingHomeworkSubmissionResponse> submissionResponses) {
        // A null list sends no request and posts no outcome.
        if (submissionResponses == null) return;
        List<PendingHomeworkSubmitParam> params = new ArrayList<>();
        for (PendingHomeworkSubmissionResponse submissionResponse : submissionResponses) {
            // Only rows with a non-empty submission date are sent. For example, three rows whose
            // dates are filled, empty and filled give two parameters. If every date is empty, an
            // empty list is still sent.
            if (!submissionResponse.getSubmissionDate().isEmpty()) {
                PendingHomeworkSubmitParam param = new PendingHomeworkSubmitParam();
                param.setTranid(submissionResponse.getTranId());
                param.setStudentId(submissionResponse.getStudentId());
                // Remarks are always sent as an empty string, whatever the row holds.
                param.setRemarks("");
                param.setSummitDate(submissionResponse.getSubmissionDate());
                params.add(param);
            }
        }
        // The user id comes from the SessionPrefs singleton at send time, not from the rows.
        SessionPrefs prefs = SessionPrefs.getInstance();
        ApiClientFactory.create(MyNetworkClient.class)
                .submitPendingHomework("YOUR_API_KEY", prefs.get("user_id"), "json", params)
                .enqueue(new Callback<PendingHomeworkSubmitResponse>() {
                    @Override
                    public void onFailure(@NonNull Call<PendingHomeworkSubmitResponse> call, @NonNull Throwable t) {
                        submitSuccess.postValue(false);
                    }

                    @Override
                    public void onResponse(@NonNull Call<PendingHomeworkSubmitResponse> call,
                                           @NonNull Response<PendingHomeworkSubmitResponse> response) {
                        if (response.isSuccessful()) {
                            PendingHomeworkSubmitResponse submitResponse = response.body();
                            // A successful status with no body counts as failure.
                            if (submitResponse == null) {
                                submitSuccess.postValue(false);
                            } else {
                                submitSuccess.postValue(submitResponse.isIsSuccess());
                            }
                        }
                    }
                });
    }
}
