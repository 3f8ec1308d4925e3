/*
 * Every test starts a new SchoolApiStub, whose start reads its data file afresh, so saves in one
 * test never reach another. It then writes the session and builds TeacherActivity, whose onCreate
 * makes the view models, and reuses those instances through a provider on the activity. Requests
 * run off the main thread and Retrofit posts the replies to the main looper, so await idles that
 * looper until a LiveData changes. serve swaps in a bare HttpServer for error, empty and slow
 * answers.
 */
package dynamic.school.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import dynamic.school.R;
import dynamic.school.network.ApiClientFactory;
import dynamic.school.teacher.mvvm.model.ClassListModel;
import dynamic.school.teacher.mvvm.model.PutTeacherMarksEntryReturn;
import dynamic.school.teacher.mvvm.model.RemarksSendModel;
import dynamic.school.teacher.mvvm.model.ScheduleModel;
import dynamic.school.teacher.mvvm.model.SingleStudentResultModel;
import dynamic.school.teacher.mvvm.model.StudentListForAttendanceModel;
import dynamic.school.teacher.mvvm.model.StudentListForMarkEntryModel;
import dynamic.school.teacher.mvvm.model.StudentListSendParams;
import dynamic.school.teacher.mvvm.model.TeacherResultSummaryParam;
import dynamic.school.teacher.mvvm.model.local.PendingHomeworkParams;
import dynamic.school.teacher.mvvm.model.response.PendingHomeworkResponse;
import dynamic.school.teacher.mvvm.model.response.PendingHomeworkSubmissionResponse;
import dynamic.school.teacher.viewmodel.AttendanceViewModel;
import dynamic.school.teacher.viewmodel.ClassAndExamViewModel;
import dynamic.school.teacher.viewmodel.ClassScheduleViewModel;
import dynamic.school.teacher.viewmodel.MarksEntryViewModel;
import dynamic.school.teacher.viewmodel.PendingHomeworkSubmitViewModel;
import dynamic.school.teacher.viewmodel.PendingHomeworkViewModel;
import dynamic.school.teacher.viewmodel.RemarksViewModel;
import dynamic.school.teacher.viewmodel.StudentResultViewModel;
import dynamic.school.utils.SessionPrefs;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import schoolapi.SchoolApiStub;

/**
 * Each job of the teacher app, from TeacherActivity through its view models, against the school
 * API stand-in, signed in as employee 7, user 12.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherJobsTest {

    /**
     * The arguments are user 12 and employee 7 (the signed-in ones), class 1, section 1, subject 1
     * and homework 501.
     */
    private static final PendingHomeworkParams HOMEWORK = new PendingHomeworkParams(12, 7, 1, 1, 1, 501);

    private SchoolApiStub api;
    private HttpServer own;
    private TeacherActivity activity;
    private ViewModelProvider provider;

    @Before
    public void signInAndStart() throws Exception {
        api = SchoolApiStub.start();
        // ApiClientFactory.create reads this property each time it builds a client, so it must be
        // set before the activity creates the view models.
        System.setProperty(ApiClientFactory.BASE_URL_SETTING, api.url());
        Application app = RuntimeEnvironment.getApplication();
        // This is the same "session" file SessionPrefs opens. commit() writes at once, so the ids
        // are there before onCreate reads them.
        app.getSharedPreferences("session", Context.MODE_PRIVATE).edit()
                .putInt("employee_id", 7).putInt("user_id", 12).commit();
        // setup() runs the activity through create, start and resume, so onCreate has made all
        // eight view models by the time this returns.
        activity = Robolectric.buildActivity(TeacherActivity.class).setup().get();
        // Using the activity as owner means provider.get returns the instances onCreate made, not
        // new ones.
        provider = new ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(app));
    }

    @After
    public void stopApi() {
        api.stop();
        // own is set only by tests that called serve.
        if (own != null) {
            own.stop(0);
        }
    }

    /**
     * Points the app at a server of the test's own, which answers every request with the given
     * status and body after the given delay.
     */
    private void serve(int status, String body, long delayMillis) throws Exception {
        // Stopping the earlier server first leaves only one of the test's own servers running.
        if (own != null) {
            own.stop(0);
        }
        // Port 0 lets the system pick a free port.
        own = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        own.createContext("/", exchange -> {
            LockSupport.parkNanos(delayMillis * 1_000_000);
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body. A length of 0 would mean a chunked
            // body, so an empty body is sent as -1.
            exchange.sendResponseHeaders(status, bytes.length > 0 ? bytes.length : -1);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        own.start();
        // The trailing slash is needed because Retrofit rejects a base URL without one.
        System.setProperty(ApiClientFactory.BASE_URL_SETTING, "http://localhost:" + own.getAddress().getPort() + "/");
    }

    /**
     * Runs the main looper until the probe gives something other than old, for five seconds at most.
     */
    private static <T> T await(Supplier<T> probe, T old) throws InterruptedException {
        // At most 500 rounds of 10 ms each, about five seconds. Each round runs the callbacks
        // posted to the main looper. After timing out, the method returns the old value, and the
        // test's assertion then fails.
        for (int i = 0; i < 500 && Objects.equals(probe.get(), old); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return probe.get();
    }

    @Test
    public void start() {
        assertTrue(activity.findViewById(R.id.coordinator) instanceof CoordinatorLayout);
        assertTrue(activity.findViewById(R.id.coordinator).isShown());
        // SessionPrefs.getInstance() is the store onCreate made, and it reads back the 12 written
        // in setup.
        assertEquals(12, SessionPrefs.getInstance().get("user_id"));
    }

    @Test
    public void classesOfATeacher() throws Exception {
        ClassAndExamViewModel classAndExam = provider.get(ClassAndExamViewModel.class);
        // With no class list loaded yet, the expected answer for position 0 is -1.
        assertEquals(-1, classAndExam.getClassIdAt(0));
        assertEquals(-1, classAndExam.getSectionIdAt(0));
        // Teacher 8 is expected to have one class: class 2, section 1.
        classAndExam.loadClassList(8, 0);
        assertEquals(1, await(classAndExam.getClassListLiveData()::getValue, null).size());
        assertEquals(2, classAndExam.getClassIdAt(0));
        assertEquals(1, classAndExam.getSectionIdAt(0));

        // The second class list, through AttendanceViewModel, is expected to hold two rows, unlike
        // teacher 8's single row.
        List<ClassListModel> own = await(provider.get(AttendanceViewModel.class).getClasses(0)::getValue, null);
        assertEquals(2, own.size());
        assertEquals("B", own.get(1).getSectionName());
    }

    @Test
    public void examTypes() throws Exception {
        ClassAndExamViewModel classAndExam = provider.get(ClassAndExamViewModel.class);
        classAndExam.loadExamTypes();
        assertEquals("First Term", await(classAndExam.getExamTypesLiveData()::getValue, null).get(0).getName());
        // No load call comes first, so MarksEntryViewModel is expected to fetch the exam types
        // itself.
        assertEquals(2, await(provider.get(MarksEntryViewModel.class).getExamTypes()::getValue, null).size());
    }

    @Test
    public void studentsWithTheAttendanceOfTheSelectedDate() throws Exception {
        AttendanceViewModel attendance = provider.get(AttendanceViewModel.class);
        // The chosen date must be set before loadStudents, which is expected to use it.
        attendance.loadStudentsByDate("2026-12-01");
        List<StudentListForAttendanceModel> students = await(attendance.loadStudents(1, 1)::getValue, null);
        assertEquals(2, students.size());
        // The first student has attendance saved for that date, and the second has none, so it
        // reads null.
        assertEquals("P", students.get(0).getAttendance());
        assertNull(students.get(1).getAttendance());
    }

    @Test
    public void attendanceLoadedWithoutADateIsSavedForToday() throws Exception {
        AttendanceViewModel attendance = provider.get(AttendanceViewModel.class);
        List<StudentListSendParams> marked = new ArrayList<>();
        // No date was set, so this loads today's attendance and marks every student absent.
        for (StudentListForAttendanceModel student : await(attendance.loadStudents(1, 1)::getValue, null)) {
            marked.add(new StudentListSendParams(student.getStudentId(), "A"));
        }
        CoordinatorLayout coordinator = activity.findViewById(R.id.coordinator);
        attendance.saveAttendance("1", "1", marked, coordinator);
        // The Snackbar sits inside the coordinator, so its text view is looked up there once the
        // reply has arrived.
        TextView snackbar = await(() -> coordinator.findViewById(com.google.android.material.R.id.snackbar_text), null);
        // LocalDate.now() prints yyyy-MM-dd, the same form DateUtils uses. The user 12 in the
        // message comes from the session.
        assertEquals("Attendance of 2 students saved for " + LocalDate.now() + " by user 12", snackbar.getText().toString());
        // The second student, with no attendance before, now reads back "A".
        assertEquals("A", await(attendance.loadStudents(1, 1)::getValue, null).get(1).getAttendance());
    }

    @Test
    public void classSchedule() throws Exception {
        List<ScheduleModel> periods =
                await(provider.get(ClassScheduleViewModel.class).loadClassSchedule(1, 2)::getValue, null);
        assertEquals(1, periods.size());
        assertEquals("Science", periods.get(0).getSubjectName());
    }

    @Test
    public void studentsForMarkEntryWithTheirSavedMarks() throws Exception {
        List<StudentListForMarkEntryModel> students =
                await(provider.get(MarksEntryViewModel.class).loadStudentsForMarkEntry(1, 1, 1, 1)::getValue, null);
        assertEquals(Double.valueOf(78), students.get(0).getMark());
        // No mark is saved for the second student, so it reads null.
        assertNull(students.get(1).getMark());
    }

    @Test
    public void submittedMarksAreSavedAndARefusedSubmitGivesNull() throws Exception {
        MarksEntryViewModel marks = provider.get(MarksEntryViewModel.class);
        // Subject 2, exam type 2. The message below counts 1 student because the first student's
        // mark is null and Gson leaves it out.
        List<StudentListForMarkEntryModel> students = await(marks.loadStudentsForMarkEntry(1, 1, 2, 2)::getValue, null);
        students.get(1).setMark(64.5);
        LiveData<PutTeacherMarksEntryReturn> result = marks.submitMarks(students);
        PutTeacherMarksEntryReturn saved = await(result::getValue, null);
        assertEquals("Marks of 1 students saved by user 12", saved.getResponseMSG());
        assertEquals(Double.valueOf(64.5),
                await(marks.loadStudentsForMarkEntry(1, 1, 2, 2)::getValue, students).get(1).getMark());

        // Exam type 9 is expected to be refused. The assertion reads the LiveData from the first
        // submit, so both submits are expected to report into that one object, and a refusal sets
        // it to null.
        marks.loadStudentsForMarkEntry(1, 1, 2, 9);
        marks.submitMarks(students);
        assertNull(await(result::getValue, saved));
    }

    @Test
    public void pendingHomework() throws Exception {
        PendingHomeworkViewModel homework = provider.get(PendingHomeworkViewModel.class);
        homework.loadPendingHomework(HOMEWORK);
        List<PendingHomeworkResponse> pending = await(homework.getPendingHomework()::getValue, null);
        assertEquals(1, pending.size());
        assertEquals(501, pending.get(0).getTranId());
        assertEquals(1, pending.get(0).getPending());
    }

    @Test
    public void homeworkSubmissions() throws Exception {
        PendingHomeworkSubmitViewModel submissions = provider.get(PendingHomeworkSubmitViewModel.class);
        submissions.loadPendingSubmissions(HOMEWORK);
        List<PendingHomeworkSubmissionResponse> list = await(submissions.getPendingSubmissions()::getValue, null);
        assertEquals("2026-12-10", list.get(0).getSubmissionDate());
        assertEquals("", list.get(1).getSubmissionDate());
    }

    @Test
    public void acceptingSendsOnlyEntriesWithADateAndNothingForNull() throws Exception {
        PendingHomeworkSubmitViewModel submissions = provider.get(PendingHomeworkSubmitViewModel.class);
        submissions.submitHomework(null);
        // The pause lets any request answer before the idle runs its callbacks, so a submit of
        // null that wrongly reported something would show here.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(submissions.getSubmitSuccess().getValue());

        submissions.loadPendingSubmissions(HOMEWORK);
        List<PendingHomeworkSubmissionResponse> pending = await(submissions.getPendingSubmissions()::getValue, null);
        // The list holds one submitted entry and one with an empty date. Only the dated one is
        // expected to be sent.
        submissions.submitHomework(pending);
        assertTrue(await(submissions.getSubmitSuccess()::getValue, null));
        submissions.loadPendingSubmissions(HOMEWORK);
        List<PendingHomeworkSubmissionResponse> left = await(submissions.getPendingSubmissions()::getValue, pending);
        assertEquals(1, left.size());
        // Student 102 never submitted, so it stays in the list after the other is accepted.
        assertEquals(102, left.get(0).getStudentId());
        PendingHomeworkViewModel homework = provider.get(PendingHomeworkViewModel.class);
        homework.loadPendingHomework(HOMEWORK);
        // The pending count drops to 0 even though student 102 is still listed, because that count
        // covers only submissions made but not yet accepted.
        assertEquals(0, await(homework.getPendingHomework()::getValue, null).get(0).getPending());
    }

    @Test
    public void remarkTypes() throws Exception {
        // No load call comes first, so the view model is expected to fetch the types itself.
        assertEquals("Needs attention",
                await(provider.get(RemarksViewModel.class).getRemarksTypes()::getValue, null).get(1).getName());
    }

    @Test
    public void sendRemark() throws Exception {
        provider.get(RemarksViewModel.class).sendRemarks(new RemarksSendModel(102, 2, "Late twice"));
        // The count of 1 is the remarks this student holds after the one just sent.
        assertEquals("Remark for Bikash saved on " + LocalDate.now() + ", 1 kept for the student",
                await(ShadowToast::getTextOfLatestToast, null));

        // Status 204 with no body, for which Retrofit hands over a null body.
        serve(204, "", 0);
        // This instance does not come from the provider; it is built after serve has changed the
        // address.
        new RemarksViewModel(RuntimeEnvironment.getApplication()).sendRemarks(new RemarksSendModel(102, 2, "Late twice"));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // Still the single toast from the first send, so the empty answer shows none.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void studentResultShowsSubmittedMarks() throws Exception {
        StudentResultViewModel results = provider.get(StudentResultViewModel.class);
        // The exam type id is text here and is parsed to a number when the marks are loaded.
        TeacherResultSummaryParam firstTerm = new TeacherResultSummaryParam("1");
        List<SingleStudentResultModel> before = await(results.loadStudentMarks(firstTerm, 101)::getValue, null);
        assertEquals("Maths", before.get(0).getSubjectName());
        assertEquals(Double.valueOf(78), before.get(0).getMark());
        // Student 101 has a mark in the first subject and none in the second, so the second reads
        // null.
        assertNull(before.get(1).getMark());

        MarksEntryViewModel marks = provider.get(MarksEntryViewModel.class);
        List<StudentListForMarkEntryModel> students = await(marks.loadStudentsForMarkEntry(1, 1, 2, 1)::getValue, null);
        // Gives student 101 a mark of 55 in subject 2 for exam type 1, so the result's second
        // subject changes from null to 55.
        students.get(0).setMark(55.0);
        await(marks.submitMarks(students)::getValue, null);
        List<SingleStudentResultModel> after = await(results.loadStudentMarks(firstTerm, 101)::getValue, before);
        assertEquals(Double.valueOf(55), after.get(1).getMark());
        // A non-numeric exam type id is expected to throw at once, on the calling thread, before
        // any request.
        assertThrows(NumberFormatException.class,
                () -> results.loadStudentMarks(new TeacherResultSummaryParam("First"), 101));

        // A refused or failed load clears the marks shown, and a late answer for an earlier
        // student does not replace those of the last one.
        serve(500, "", 0);
        // Status 500 is expected to clear the marks shown to null.
        assertNull(await(results.loadStudentMarks(firstTerm, 101)::getValue, after));
        // This answer comes back after one second, so it arrives after the next load has finished.
        serve(200, "[]", 1000);
        LiveData<List<SingleStudentResultModel>> shown = results.loadStudentMarks(firstTerm, 101);
        // The next load goes back to the stub while the load for 101 still waits, so the test
        // expects the address to be read per load.
        System.setProperty(ApiClientFactory.BASE_URL_SETTING, api.url());
        List<SingleStudentResultModel> last = await(results.loadStudentMarks(firstTerm, 102)::getValue, null);
        // 1200 ms is longer than the 1000 ms delay, so the late answer for 101 has arrived before
        // the idle.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        // Both loads feed the same LiveData, and the late empty list for 101 must not replace the
        // marks of 102.
        assertSame(last, shown.getValue());
        api.stop();
        // With the stub stopped the request fails, and that failure is expected to clear the marks
        // to null.
        assertNull(await(results.loadStudentMarks(firstTerm, 102)::getValue, last));
    }
}
