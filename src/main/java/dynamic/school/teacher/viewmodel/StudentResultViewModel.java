package dynamic.school.teacher.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import dynamic.school.network.ApiClientFactory;
import dynamic.school.teacher.mvvm.model.SingleStudentResultModel;
import dynamic.school.teacher.mvvm.model.TeacherResultSummaryParam;
import dynamic.school.teacher.network.MyNetworkClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentResultViewModel extends ViewModel {

    private MutableLiveData<List<SingleStudentResultModel>> studentResults = new MutableLiveData<>();
    private int requests;

    /**
     * Only the exam type id is read from the param. It must parse as a decimal integer, or
     * NumberFormatException is thrown before any request is sent. Every call returns the same
     * LiveData, which takes only the answer to the latest call.
     */
    public MutableLiveData<List<SingleStudentResultModel>> loadStudentMarks(TeacherResultSummaryParam summaryParam,
                                                                            int studentId) {
        final int request = ++requests;
        ApiClientFactory.create(MyNetworkClient.class)
                .getStudentMark("YOUR_API_KEY", studentId, Integer.parseInt(summaryParam.getExamTypeId()))
                .enqueue(new Callback<List<SingleStudentResultModel>>() {
                    @Override
                    public void onFailure(Call<List<SingleStudentResultModel>> call, Throwable t) {
                        if (request == requests) {
                            studentResults.setValue(null);
                        }
                    }

                    @Override
                    public void onResponse(Call<List<SingleStudentResultModel>> call,
                                           Response<List<SingleStudentResultModel>> response) {
                        if (request == requests) {
                            // setValue requires the main thread. A refused request clears earlier
                            // results.
                            studentResults.setValue(response.isSuccessful() ? response.body() : null);
                        }
                    }
                });
        return studentResults;
    }
}
