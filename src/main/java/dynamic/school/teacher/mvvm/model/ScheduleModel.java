/*
 * One period of a class and section's timetable. The start and end times stay as the strings the
 * JSON holds.
 */
package dynamic.school.teacher.mvvm.model;

public class ScheduleModel {

    private int period;
    private String subjectName;
    private String startTime;
    private String endTime;

    public int getPeriod() {
        return period;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
