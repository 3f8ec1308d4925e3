/*
 * Builds the teacher's screen. It first creates the SessionPrefs store and then inflates
 * activity_teacher. Last, it makes one instance of each of eight view models, held in this
 * activity's ViewModelStore. Any later ViewModelProvider that uses this activity as owner gets
 * those same instances back, not new ones.
 */
package dynamic.school.teacher;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dynamic.school.R;
import dynamic.school.teacher.viewmodel.AttendanceViewModel;
import dynamic.school.teacher.viewmodel.ClassAndExamViewModel;
import dynamic.school.teacher.viewmodel.ClassScheduleViewModel;
import dynamic.school.teacher.viewmodel.MarksEntryViewModel;
import dynamic.school.teacher.viewmodel.PendingHomeworkSubmitViewModel;
import dynamic.school.teacher.viewmodel.PendingHomeworkViewModel;
import dynamic.school.teacher.viewmodel.RemarksViewModel;
import dynamic.school.teacher.viewmodel.StudentResultViewModel;
import dynamic.school.utils.SessionPrefs;

import java.util.Arrays;

/**
 * The teacher's screen: a CoordinatorLayout, with the eight view models living as long as it.
 */
public class TeacherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The constructor stores itself as the static instance, so SessionPrefs.getInstance()
        // works from here on even though the object is discarded. The application context keeps
        // that static reference from holding the activity.
        new SessionPrefs(getApplicationContext());
        setContentView(R.layout.activity_teacher);
        // The AndroidViewModelFactory can build view models whose constructor takes the
        // Application, which RemarksViewModel's constructor does.
        ViewModelProvider provider = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()));
        for (Class<? extends ViewModel> viewModel : Arrays.asList(AttendanceViewModel.class,
                ClassAndExamViewModel.class, ClassScheduleViewModel.class, MarksEntryViewModel.class,
                PendingHomeworkViewModel.class, PendingHomeworkSubmitViewModel.class, RemarksViewModel.class,
                StudentResultViewModel.class)) {
            // The first get for a class creates the view model; later gets, and gets after a
            // configuration change, return the stored one.
            provider.get(viewModel);
        }
    }
}
