package com.example.mobiletracker;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AcknowledgeTest extends AppTest {
    @Test
    public void answersYesAndNoThroughTheServerAndDropsEachRow() throws Exception {
        // DEVICE is the id the test server answers with two acknowledgement rows.
        preference.setPreference("unique_id", DEVICE);
        AcknowledgeActivity activity = Robolectric.buildActivity(AcknowledgeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Loading is asynchronous, so the test waits for the rows instead of asserting at once.
        await(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.btnYes).performClick();
        await(() -> list.getChildCount() == 1);
        // Answering yes also updates visit 501 on the server, checked through its visited field.
        assertEquals("6", server.visitField("501", "visited"));
        list.getChildAt(0).findViewById(R.id.btnNo).performClick();
        await(activity::isFinishing);
        // Yes is stored as 1 and no as 0. Answering the last row finishes the activity.
        assertEquals("{901=1, 902=0}", server.acknowledgementAnswers().toString());
    }

    @Test
    public void refusedOrFailedListShowsTheMessage() throws Exception {
        // The server refuses an unknown device, and the activity shows its message view.
        preference.setPreference("unique_id", "UNKNOWN-DEVICE");
        AcknowledgeActivity refused = Robolectric.buildActivity(AcknowledgeActivity.class).setup().get();
        await(() -> refused.findViewById(R.id.txt_message).getVisibility() == View.VISIBLE);
        // With the server stopped the request fails, and the same message view appears.
        server.stop();
        preference.setPreference("unique_id", DEVICE);
        AcknowledgeActivity failed = Robolectric.buildActivity(AcknowledgeActivity.class).setup().get();
        await(() -> failed.findViewById(R.id.txt_message).getVisibility() == View.VISIBLE);
    }
}
