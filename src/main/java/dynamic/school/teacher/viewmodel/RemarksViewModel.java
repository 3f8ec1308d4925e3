/*
 * Loads the remark types and sends one remark about a student, sharing one client made in the
 * constructor. Remark types reach screens through a LiveData that each getRemarksTypes call
 * refreshes. The outcome of a send is shown only as a toast built from the application context,
 * never through a return value or LiveData.
 */
package dynamic.school.teacher.viewmodel;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import dynamic.school.network.ApiClientFactory;
import dynamic.school.teacher.mvvm.model.RemarksResponseModel;
import dynamic.school.teacher.mvvm.model.RemarksSendModel;
import dynamic.school.teacher.mvvm.model.RemarksTypeModel;
import dynamic.school.teacher.network.MyNetworkClient;
import dynamic.school.utils.DateUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemarksViewModel extends AndroidViewModel {

    /**
     * Every getRemarksTypes call returns this same object, and each successful reply replaces its
     * list.
     */
    private MutableLiveData<List<RemarksTypeModel>> remarksTypes = new MutableLiveData<>();

    private MyNetworkClient networkClient;

    public RemarksViewModel(@NonNull Application application) {
        super(application);
        networkClient = ApiClientFactory.create(MyNetworkClient.class);
    }

    private MutableLiveData<List<RemarksTypeModel>> loadRemarksTypes() {
        networkClient.getRemarksTypes("YOUR_API_KEY")
                .enqueue(new Callback<List<RemarksTypeModel>>() {
                    @Override
                    public void onFailure(Call<List<RemarksTypeModel>> call, Throwable t) {
                        Log.i("RemarksDialogViewModel", "onResponse: AN ERROR HAS OCCURED => " + t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<List<RemarksTypeModel>> call, Response<List<RemarksTypeModel>> response) {
                        if (response.isSuccessful()) {
                            remarksTypes.postValue(response.body());
                        }
                    }
                });
        return remarksTypes;
    }

    /**
     * Each call sends a new request, and the types arrive later through the returned LiveData.
     */
    public LiveData<List<RemarksTypeModel>> getRemarksTypes() {
        return loadRemarksTypes();
    }

    /**
     * The result always comes back false, before the request finishes, so callers cannot learn the
     * outcome from it; the user sees it only as a toast.
     */
    public boolean sendRemarks(RemarksSendModel remarksSendModel) {
        // The date is today's from DateUtils at call time. The student id is sent both as its own
        // argument and inside the model body.
        networkClient.sendRemarks("YOUR_API_KEY",
                        new DateUtils().getCurrentDate(), remarksSendModel.getStudentId(), remarksSendModel)
                .enqueue(new Callback<RemarksResponseModel>() {
                    @Override
                    public void onFailure(Call<RemarksResponseModel> call, Throwable t) {
                        Toast.makeText(getApplication(), "Could not submit remarks.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<RemarksResponseModel> call, Response<RemarksResponseModel> response) {
                        // An unsuccessful status or an empty body shows no toast, and only the log
                        // line below runs.
                        if (response.isSuccessful() && response.body() != null) {
                            Toast.makeText(getApplication(), response.body().getResponseMSG(), Toast.LENGTH_SHORT).show();
                        }
                        Log.i("RemarksDialogViewModel", "onResponse: " + response.body());
                    }
                });
        return false;
    }
}
