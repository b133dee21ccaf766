// Replaces download.client.android.lib.
package download.client.android.lib.base;

public class CourseResource {
  private final int courseId;
  private final String type;
  private final int courseResourceId;
  private final String name;
  private int courseSectionId;

  public CourseResource(int courseId, String type, int courseResourceId, String name) {
    this.courseId = courseId;
    this.type = type;
    this.courseResourceId = courseResourceId;
    this.name = name;
  }

  public int getCourseId() {
    return courseId;
  }

  public String getType() {
    return type;
  }

  public int getCourseResourceId() {
    return courseResourceId;
  }

  public String getName() {
    return name;
  }

  public int getCourseSectionId() {
    return courseSectionId;
  }

  public void setCourseSectionId(int courseSectionId) {
    this.courseSectionId = courseSectionId;
  }
}
