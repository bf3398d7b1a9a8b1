/*
 * Looks up a title TextView and a Button once, when a list row is created, so a RecyclerView
 * adapter can reuse that row without finding its views again.
 */
package cl.fenbenix.eltelon.Holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cl.fenbenix.eltelon.R;

public class ButtonCellHolder extends RecyclerView.ViewHolder {

    private final TextView titleTextView;
    private final Button button;

    public ButtonCellHolder(View itemView) {
        super(itemView);

        titleTextView = (TextView) itemView.findViewById(R.id.title);
        button = (Button) itemView.findViewById(R.id.buttonCell);
    }
}
