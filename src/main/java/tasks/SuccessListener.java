package tasks;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Told a task's result when it succeeds; it is a Play services OnSuccessListener, so it can be
 * added to a Task.
 */
public interface SuccessListener extends OnSuccessListener<Object> {
}
