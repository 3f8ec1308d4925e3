/*
 * Fetches the pending homework for one teacher, class, section and subject into a single LiveData
 * held by the view model. The filter values are read from the params object, and each load builds
 * its own client. Screens observe the list through getPendingHomework, and each successful reply
 * replaces it.
 */
package dynamic.school.teacher.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import dynamic.school.network.ApiClientFactory;
import dynamic.school.teacher.mvvm.model.local.PendingHomeworkParams;
import dynamic.school.teacher.mvvm.model.response.PendingHomeworkResponse;
import dynamic.school.teacher.network.MyNetworkClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingHomeworkViewModel extends ViewModel {

    /**
     * Exposed read-only through getPendingHomework, so only loadPendingHomework changes its value.
     */
    private MutableLiveData<List<PendingHomeworkResponse>> pendingHomework = new MutableLiveData<>();

    public void loadPendingHomework(PendingHomeworkParams params) {
        ApiClientFactory.create(MyNetworkClient.class)
                .getPendingHomeworkList("YOUR_API_KEY",
                        params.getUserId(),
                        params.getEmployeeId(),
                        params.getClassId(),
                        params.getSectionId(),
                        params.getSubjectId(),
                        "json")
                .enqueue(new Callback<List<PendingHomeworkResponse>>() {
                    @Override
                    public void onFailure(@NonNull Call<List<PendingHomeworkResponse>> call, @NonNull Throwable t) {
                        o.a.a.a("Bad Response");
                    }

                    @Override
                    public void onResponse(@NonNull Call<List<PendingHomeworkResponse>> call, @NonNull Response<List<PendingHomeworkResponse>> response) {
                        if (response.isSuccessful()) {
                            // Posted even when the body is null, so a successful reply with no
                            // body clears the list for observers. A failed call or an unsuccessful
                            // status leaves the earlier list.
                            pendingHomework.postValue(response.body());
                            if (response.body() != null) {
                                o.a.a.e("Data count of new data in the %s", response.body().size());
                            }
                        }
                    }
                });
    }

    public LiveData<List<PendingHomeworkResponse>> getPendingHomework() {
        return pendingHomework;
    }
}
