package tasks;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Told the exception when a task fails; it is a Play services OnFailureListener, so it can be
 * added to a Task.
 */
public interface FailureListener extends OnFailureListener {
}
