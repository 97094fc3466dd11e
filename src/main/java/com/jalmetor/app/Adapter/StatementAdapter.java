/*
 * Binds a list of statement responses to rows inflated from statement_item, filling each row in
 * onBindViewHolder by its position. The adapter keeps the list reference it was given, so the
 * caller must notify the adapter if that list changes.
 */
package com.jalmetor.app.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmetor.app.Model.AdminBoard.Response;
import com.jalmetor.app.R;

import java.util.List;

/**
 * One row per statement, in list order: its text and its date as the server sends it.
 */
public class StatementAdapter extends RecyclerView.Adapter<StatementAdapter.ViewHolder> {

    List<Response> mStatementList;

    public StatementAdapter(List<Response> mStatementList) {
        this.mStatementList = mStatementList;
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the list, so an empty list shows no rows.
        return mStatementList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.statement_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.txtStatement.setText(mStatementList.get(position).getStatementDesc());
        viewHolder.txtDate.setText(mStatementList.get(position).getDatetime());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtStatement, txtDate;

        public ViewHolder(View itemView) {
            super(itemView);
            txtStatement = itemView.findViewById(R.id.statement_item_txt_statement);
            txtDate = itemView.findViewById(R.id.statement_item_txt_date);
        }
    }
}
