/*
 * Loads a teacher's class list and the exam types into LiveData that screens observe, and reports
 * a failed call from either request through one shared error LiveData. The index helpers read the
 * list already held in memory without waiting, turning a picker position into class and section
 * ids. They therefore give useful results only after a class-list reply has arrived. Each load
 * builds its own client.
 */
package dynamic.school.teacher.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import dynamic.school.network.ApiClientFactory;
import dynamic.school.teacher.mvvm.model.ClassListModel;
import dynamic.school.teacher.mvvm.model.ExamTypeModel;
import dynamic.school.teacher.network.MyNetworkClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassAndExamViewModel extends ViewModel {

    private MutableLiveData<List<ClassListModel>> classList = new MutableLiveData<>();

    private MutableLiveData<List<ExamTypeModel>> examTypes = new MutableLiveData<>();

    /**
     * Holds the message of the most recent failed call from either load. Unsuccessful HTTP
     * statuses are not reported here.
     */
    private MutableLiveData<String> errorMessage = new MutableLiveData<>();




    public void loadClassList(int employeeId, int flag) {
        MyNetworkClient client = ApiClientFactory.create(MyNetworkClient.class);
        client.getClassList("YOUR_API_KEY", employeeId, flag)
                .enqueue(new Callback<List<ClassListModel>>() {
                    @Override
                    public void onFailure(Call<List<ClassListModel>> call, Throwable t) {
                        errorMessage.postValue(t.getLocalizedMessage());
                    }

                    @Override
                    public void onResponse(Call<List<ClassListModel>> call, Response<List<ClassListModel>> response) {
                        if (response.isSuccessful()) {
                            // postValue hands the list to the main thread; an unsuccessful status
                            // leaves the previous list in place.
                            classList.postValue(response.body());
                        }
                    }
                });

    }

    public void loadExamTypes() {
        ApiClientFactory.create(MyNetworkClient.class)
                .getExamTypes("YOUR_API_KEY")
                .enqueue(new Callback<List<ExamTypeModel>>() {
                    @Override
                    public void onFailure(Call<List<ExamTypeModel>> call, Throwable t) {
                        errorMessage.postValue(t.getLocalizedMessage());
                    }

                    @Override
                    public void onResponse(Call<List<ExamTypeModel>> call, Response<List<ExamTypeModel>> response) {
                        if (response.isSuccessful()) {
                            // setValue must run on the main thread, where Retrofit's Android
                            // callbacks are delivered by default.
                            examTypes.setValue(response.body());
                        }
                    }
                });
    }

    /**
     * Returns -1 while no list has arrived. An index past the end throws from List.get. For
     * example, with a list whose entries have class ids 5 and 7, index 1 gives 7.
     */
    public int getClassIdAt(int index) {
        if (classList.getValue() == null) return -1;
        return classList.getValue().get(index).getClassId();
    }

    /**
     * Null until the first successful class-list reply.
     */
    public List<ClassListModel> getClassList() {
        return classList.getValue();
    }

    /**
     * Same rules as getClassIdAt, but reads the section id of the entry at that position.
     */
    public int getSectionIdAt(int index) {
        if (classList.getValue() == null) return -1;
        return classList.getValue().get(index).getSectionId();
    }

    public List<ExamTypeModel> getExamTypes() {
        return examTypes.getValue();
    }

    public MutableLiveData<List<ClassListModel>> getClassListLiveData() {
        return classList;
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public MutableLiveData<List<ExamTypeModel>> getExamTypesLiveData() {
        return examTypes;
    }
}
