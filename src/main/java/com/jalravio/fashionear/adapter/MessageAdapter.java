/*
 * Lists system messages as rows with a title, a date and a summary that can be expanded. The
 * expanded state of each position lives in the opens SparseArray. Tapping a row's arrow reports
 * the message id to the listener, sends a read request to the server through Volley, marks the
 * message read locally, toggles the row and refreshes the list. MMessage is the Parcelable record
 * behind each row.
 */
package com.jalravio.fashionear.adapter;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.utils.TimeToDay;

import java.util.List;

import org.json.JSONObject;

public class MessageAdapter extends MineBaseFragment<MessageAdapter.MMessage> {

    /**
     * Maps a list position to 1 for expanded or 0 for collapsed, and a missing entry counts as
     * collapsed. It is keyed by position, so the state stays with the position, not the message.
     */
    private SparseArray<Integer>opens=new SparseArray<>();
    /**
     * Holds the item last bound in getView, while the click handler reads its own local copy.
     */
    MMessage mMessage;
    private OnIndexListernMessageList mMessList;
    public void setmMessList(OnIndexListernMessageList mMessList) {
        this.mMessList = mMessList;
    }

    public interface OnIndexListernMessageList{
        public void onIndexClick(int i);
    }
    public MessageAdapter(List<MessageAdapter.MMessage> mList, Context context) {
        super(mList,context);
    }

    /**
     * Shared across getView calls and reset to null at the start of each one.
     */
    ViewHolder viewHolder = null;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder = null;
        if (convertView == null) {
            convertView= View.inflate(getContext(), R.layout.activity_message_list,null);
            viewHolder = new ViewHolder(convertView);
            // Storing the holder as the tag lets a recycled row skip inflation and binding.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        mMessage=(MMessage) getItem(position);
        viewHolder.mMessageListTittle.setText(mMessage.sysTitle);
        viewHolder.mMessage.setText(mMessage.sysReview);
        // sysRead 1 makes the title fake-bold and 0 clears it. Any other value keeps whatever the
        // recycled row's paint already had.
        if(mMessage.sysRead==1){
            TextPaint paint = viewHolder.mMessageListTittle.getPaint();
            paint.setFakeBoldText(true);
        }
        if(mMessage.sysRead==0){
            TextPaint paint = viewHolder.mMessageListTittle.getPaint();
            paint.setFakeBoldText(false);
        }
        viewHolder.mMessageListDay.setText(TimeToDay.timeToStr(mMessage.sysTime));
        // The summary is hidden first so that a recycled row never keeps a previous row's expanded
        // state.
        viewHolder.mMessage.setVisibility(View.GONE);
        Integer op= opens.get(position);
        if(op!=null && op==1){
            viewHolder.mMessage.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on each bind and captures the final position of this row.
        viewHolder.mMessageDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer cop=  opens.get(position);
                MMessage mMessage=(MMessage) getItem(position);
                // getId returns sysId and is parsed with Integer.parseInt, so a non-numeric id
                // throws NumberFormatException.
                if(mMessList!=null && mMessage.getId()!=null){
                    mMessList.onIndexClick(Integer.parseInt(mMessage.getId()));
                }
                if(mMessage.sysId!=null){
                    // The server is told the message was read on every tap, including collapses.
                    // The local sysRead is marked as read too.
                    isRead(Integer.parseInt(mMessage.sysId));
                    mMessage.sysRead=1;
                }
                // Toggles the state: null or 0 becomes 1, and any nonzero value becomes 0.
                if(cop!=null&&cop!=0){
                    opens.put(position,0);
                }else {
                    opens.put(position,1);
                }
                // Redraws every row, so the new bold state and summary visibility take effect.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.message_list_tittle)
        TextView mMessageListTittle;
        @Bind(R.id.message_list_day)
        TextView mMessageListDay;
        @Bind(R.id.message_down)
        ImageView mMessageDown;
        @Bind(R.id.message)
        TextView mMessage;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Replaces the map with the caller's array as is and does not trigger a redraw.
     */
    public void setOpen(SparseArray<Integer> index){
      this.opens=index;
    }


    /**
     * Created lazily on the first isRead call, using the context field from the base class.
     */
    private RequestQueue mQueue;

    /**
     *设置接收的信息已读取
     */
    void isRead(int id){
        // The message id goes in as the sysId query parameter.
        String url = "http://203.0.113.10:8080/chaoerAppTest/user/sysid?sysId=" + id;
        if(mQueue==null){
            mQueue=Volley.newRequestQueue(context);
        }
        // Volley's url-only JsonObjectRequest constructor sends a GET, and both listeners are
        // empty, so the result is ignored.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        mQueue.add(jsonObjectRequest);
    }

    public static class MMessage implements Parcelable {
        /**
         * sysId : 2
         * sysTitle : 信息标题
         * sysRead : 0尚未被读取的信息      1已读


         * sysReview : 信息概要
         * sysTime : 1479550135000

         */
        public String sysId;
        public String sysTitle;
        public int sysRead;
        public String sysReview;
        public String sysTime;

        /**
         * Fields are read in the same order writeToParcel writes them, and the two orders must
         * stay matched.
         */
        protected MMessage(Parcel in) {
            sysId = in.readString();
            sysTitle = in.readString();
            sysRead = in.readInt();
            sysReview = in.readString();
            sysTime = in.readString();
        }

        /**
         * Lets Android rebuild MMessage objects, and arrays of them, from a Parcel.
         */
        public static final Creator<MMessage> CREATOR = new Creator<MMessage>() {
            @Override
            public MMessage createFromParcel(Parcel in) {
                return new MMessage(in);
            }

            @Override
            public MMessage[] newArray(int size) {
                return new MMessage[size];
            }
        };

        /**
         * Returns sysId under the name id, which the adapter parses as an int.
         */
        public String getId() {
            return sysId;
        }

        public void setId(String sysId) {
            this.sysId = sysId;
        }

        public String getSysTitle() {
            return sysTitle;
        }

        public void setSysTitle(String sysTitle) {
            this.sysTitle = sysTitle;
        }

        public int getSysRead() {
            return sysRead;
        }

        public void setSysRead(int sysRead) {
            this.sysRead = sysRead;
        }

        public String getSysReview() {
            return sysReview;
        }

        public void setSysReview(String sysReview) {
            this.sysReview = sysReview;
        }

        public String getSysTime() {
            return sysTime;
        }

        public void setSysTime(String sysTime) {
            this.sysTime = sysTime;
        }

        /*
        toString 装换字符串 方便打印
         */
        @Override
        public String toString() {
            return "MMessage{" +
                    "sysId='" + sysId + '\'' +
                    ", sysTitle='" + sysTitle + '\'' +
                    ", sysRead=" + sysRead +
                    ", sysReview='" + sysReview + '\'' +
                    ", sysTime='" + sysTime + '\'' +

                    '}';
        }

        @Override
        public int describeContents() {
            // Zero means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(sysId);
            dest.writeString(sysTitle);
            dest.writeInt(sysRead);
            dest.writeString(sysReview);
            dest.writeString(sysTime);
        }
    }
}
