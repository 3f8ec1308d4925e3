/*
 * Fetches the schedule of one class section into a single LiveData held by the view model. Each
 * call sends a new request and returns that same object. A successful reply replaces the value,
 * while a failed call or an unsuccessful status leaves the previous schedule showing.
 */
package dynamic.school.teacher.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import dynamic.school.network.ApiClientFactory;
import dynamic.school.teacher.mvvm.model.ScheduleModel;
import dynamic.school.teacher.network.MyNetworkClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassScheduleViewModel extends ViewModel {

    private MutableLiveData<List<ScheduleModel>> classSchedule = new MutableLiveData<>();

    public MutableLiveData<List<ScheduleModel>> loadClassSchedule(int classId,int section) {
        ApiClientFactory.create(MyNetworkClient.class)
                .getClassSchedule("YOUR_API_KEY", classId, section)
                .enqueue(new Callback<List<ScheduleModel>>() {
                    @Override
                    public void onFailure(Call<List<ScheduleModel>> call, Throwable t) {

                    }

                    @Override
                    public void onResponse(Call<List<ScheduleModel>> call, Response<List<ScheduleModel>> response) {
                        if (response.isSuccessful()) {
                            // setValue relies on Retrofit's Android callbacks running on the main
                            // thread.
                            classSchedule.setValue(response.body());
                        }
                    }
                });

        return classSchedule;
    }

}
