/*
 * Holds the single TextView of a section-title row, so MediaAdapter and ConfigAdapter can reuse
 * the row and set its text on each bind.
 */
package cl.fenbenix.eltelon.Holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cl.fenbenix.eltelon.R;

public class SectionTitleHolder extends RecyclerView.ViewHolder{

    private TextView title;

    public SectionTitleHolder(View itemView) {
        super(itemView);

        title = (TextView) itemView.findViewById(R.id.sectionTitle);
    }

    public void configureHolder(String text){
        title.setText(text);
    }
}
