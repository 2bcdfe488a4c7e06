/*
 * Fills each row of the listview_discuss layout from a mixed list holding SongListREview,
 * AlbumReview and MusicReview objects. Each row shows the agree count, a relative time, the author
 * (a phone number is masked) and the avatar. Tapping the agree text on a row changes that review's
 * flag and count in memory, writes a query string into mSB, and then calls addAgree or deleAgree.
 * Both funnel into addOrDeleAgree, which sends a Volley request, toasts the server message and
 * refreshes the list when the server reports success. A user id of 0 opens LoginActivity instead
 * of sending a request.
 */
package com.jalravio.fashionear.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.entity.AlbumReview;
import com.jalravio.fashionear.entity.MusicReview;
import com.jalravio.fashionear.entity.SongListREview;
import com.jalravio.fashionear.utils.TimeToDay;
import com.jalravio.fashionear.utils.UserIsLogin;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DisCussAdapter extends MineBaseFragment<Object> {
    private boolean isAgree=false;
    /**
     * Query string for the next agree request, filled in by a row's click handler just before
     * addAgree or deleAgree runs and emptied by addOrDeleAgree once the request is queued; it
     * stays null until the first tap.
     */
    StringBuffer mSB;
    /**
     * Read again from UserIsLogin on every bindData call; the click handlers treat 0 as "not
     * logged in".
     */
    private int USER_ID=0;
    /**
     * The base adapter's list, taken once at construction; getView, the click handlers, addBean
     * and apapMotify all read or change this same instance.
     */
    List<Object> list=getmList();
    /**
     * Replaced on every bindData call, so isCheck and every click handler act on the agree
     * TextView of whichever row was bound last.
     */
    private ViewHolder mViewHolder;
    private ViewHolder holer;

    public DisCussAdapter(List mList, Context context) {
        super(mList, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder viewHolder;
        // The position indexes the shared list, so the row type is decided by the runtime class of
        // the element.
        Object mBean = list.get(position);
        if (convertView == null) {
            holer = new ViewHolder();
            viewHolder = new BaseHolder(getContext(), R.layout.listview_discuss);
      holer.mListviewDiscussDianzan= (TextView) viewHolder.getConvertView().findViewById(R.id.listview_discuss_dianzan);

        } else {
            // A recycled row carries its BaseHolder in the view tag, so its child views are not
            // looked up again here.
            viewHolder = (BaseHolder) convertView.getTag();
        }
        bindData(viewHolder, mBean, position);
        return viewHolder.getConvertView();
    }

    private RequestQueue mQueue;

    /**
     * Sends one agree or unagree request to the given URL, creating the Volley queue on the first
     * call and reusing it after that.
     */
    void addOrDeleAgree(String url){
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(getContext());
        }
        // The constructor that takes only a URL and two listeners issues a GET with no body, so
        // every parameter has to be in the query string.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The server's "msg" is shown whatever the result code is; if "msg" or
                            // "code" is missing, the JSONException is only printed and the list is
                            // not refreshed.
                            Toast.makeText(context, response.getString("msg"),Toast.LENGTH_SHORT).show();
                            if ( Integer.parseInt(response.getString("code"))==UserIsLogin.RESULT_CODE_OK){
                                notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // A network error gives no feedback, and the count change already made by the click
            // handler stays in place.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        mQueue.add(jsonObjectRequest);
        // The URL string was already built from mSB before this call, so clearing the buffer here
        // does not change the queued request.
        mSB.setLength(0);
    }
    //添加点赞方法
    private void addAgree() {
        // The built query is appended to the add endpoint, e.g.
        // "userId=7&type=3&songlistReviewId=42".
        String url="http://203.0.113.10:8080/chaoerAppTest/review/addagree?"+mSB.toString();
        addOrDeleAgree(url);
    }
    //取消点赞方法
    private void deleAgree() {
        String url="http://203.0.113.10:8080/chaoerAppTest/review/deleteagree?"+mSB.toString();
        addOrDeleAgree(url);
    }
    /**
     * Syncs the selected state, and so the agree icon, of the last bound row's TextView with the
     * review's flag.
     */
    private void isCheck(boolean is){
        if (is){
            mViewHolder.mListviewDiscussDianzan.setSelected(true);
        }else {
            mViewHolder.mListviewDiscussDianzan.setSelected(false);
        }

    }

    /**
     * Branches on the bean's class; each branch sets the count, time, author, content, click
     * listener, selection state and avatar for that review type.
     */
    private void bindData(BaseHolder viewHolder, Object mBean, int postion) {
        // Reading the id on each bind means a login made elsewhere takes effect the next time rows
        // are redrawn.
        USER_ID= UserIsLogin.getUserId(getContext());
        mViewHolder=new ViewHolder();
        mViewHolder.mListviewDiscussDianzan= (TextView) viewHolder.getConvertView().findViewById(R.id.listview_discuss_dianzan);
        ImageView   circleImageView= (ImageView) viewHolder.getConvertView().findViewById(R.id.listview_discuss_circle);
        if ( mBean instanceof SongListREview) {
            final SongListREview songList = (SongListREview) mBean;
            // The row position is stored on the view, so the handler can fetch the current review
            // from list even after the row is recycled.
            mViewHolder.mListviewDiscussDianzan.setTag(postion);
            mViewHolder.mListviewDiscussDianzan.setText(songList.getSonglistAgreeNum()+"");
            mViewHolder.mListviewDiscussDianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer pos= (Integer) v.getTag();
                    SongListREview review=(SongListREview)list.get(pos);
                    // The type code tells the server which kind of review is meant: 3 here, 2 for
                    // albums, 1 for music. For user 7 and review 42 this gives
                    // "userId=7&type=3&songlistReviewId=42".
                    mSB=new StringBuffer("userId=").append(USER_ID).append("&type=3").append("&songlistReviewId="+review.getSonglistReviewId());
                    int num=review.getSonglistAgreeNum();
                    if (USER_ID!=0){
                        if(review.isArgee()){//是否点过赞的标记设置
                            review.setArgee(false);//“点赞”标志 更改
                            // Removing an agree does not set the text here; the
                            // notifyDataSetChanged below redraws the row with the lowered count.
                            review.setSonglistAgreeNum(num-1);//点赞数 减1
                            mViewHolder.mListviewDiscussDianzan.setSelected(false);//点赞的icon图标 是否被选中
                            deleAgree();
                        }else{
                            review.setArgee(true);//“点赞”标志 更改
                            mViewHolder.mListviewDiscussDianzan.setSelected(true);//点赞的icon图标 是否被选中
                            review.setSonglistAgreeNum(num+1);//点赞数 加1
                            // Adding an agree sets the text right away, e.g. a count of 4 shows
                            // "5" before the server answers.
                            mViewHolder.mListviewDiscussDianzan.setText((num+1)+"");
                            addAgree();
                        }
                    }else{
                        context.startActivity(new Intent(context,LoginActivity.class));
                    }
                    // Runs in every branch, including the login redirect, so all visible rows are
                    // bound again from the updated beans.
                    notifyDataSetChanged();
                }
            });
            isCheck(songList.isArgee()) ;
            viewHolder.setText(R.id.listview_discuss_day, (TimeToDay.timeToStr(songList.getSonglistContentTime() + "")));//根据时间获取几天前到几天后的字符串
            // The user name is shown, or the phone number when the name is null; getPhones then
            // masks it if it is a phone number.
            viewHolder.setText(R.id.listview_discuss_author, getPhones(songList.getUserBean().getUserName() == null ? songList.getUserBean().getUserPhone() : songList.getUserBean().getUserName()));
            viewHolder.setText(R.id.listview_discuss_content, songList.getSonglistContent());
            if (songList.getUserBean().getUserImage() == null) {//判断userIamge字段  不为空时设置图片
                circleImageView.setImageResource(R.mipmap.error_sing);//没有图片显示默认的
            } else {
                String img="";
                // A value starting with "http" is loaded as is, one starting with "app" gets the
                // CDN base URL in front, and any other value leaves img empty.
                if (songList.getUserBean().getUserImage().startsWith("http")){  //子开头判断 此 文件是在服务的还是自己的服务器上
                    img=songList.getUserBean().getUserImage();//服务器上的独立文件
                }else  if (songList.getUserBean().getUserImage().startsWith("app")){
                    img="http://cdn.img.example/"+songList.getUserBean().getUserImage();//自己服务器上的文件要加上服务器的目录
                }
                RequestOptions options=new RequestOptions();
                // The same default image used for a null avatar is also shown if Glide fails to
                // load.
                options.error(R.mipmap.error_sing);
                Glide.with(getContext()).load(img).apply(options).into(circleImageView);
            }
        } else if (mBean instanceof AlbumReview) {
            final AlbumReview albumReview = (AlbumReview) mBean;
            mViewHolder.mListviewDiscussDianzan.setText(albumReview.getAlbumAgreeNum()+"");
            viewHolder.setText(R.id.listview_discuss_day, (TimeToDay.timeToStr(albumReview.getAlbumContentTime() + "")));
            viewHolder.setText(R.id.listview_discuss_author, getPhones(albumReview.getUserBean().getUserName() == null ? albumReview.getUserBean().getUserPhone() : albumReview.getUserBean().getUserName()));
            viewHolder.setText(R.id.listview_discuss_content, albumReview.getAlbumContent());
            mViewHolder.mListviewDiscussDianzan.setTag(postion);
            mViewHolder.mListviewDiscussDianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer pos= (Integer) v.getTag();
                    AlbumReview review=(AlbumReview) list.get(pos);
                    mSB=new StringBuffer("userId=").append(USER_ID).append("&type=2").append("&albumReviewId="+review.getAlbumReviewId());
                    int num=review.getAlbumAgreeNum();
                    if (USER_ID!=0){
                        if(review.isArgee()){//是否点过赞的标记设置
                            review.setArgee(false);//“点赞”标志 更改
                            review.setAlbumAgreeNum(num-1);//点赞数 减1
                            mViewHolder.mListviewDiscussDianzan.setSelected(false);//点赞的icon图标 是否被选中
                            deleAgree();
                        }else{
                            review.setArgee(true);//“点赞”标志 更改
                            mViewHolder.mListviewDiscussDianzan.setSelected(true);//点赞的icon图标 是否被选中
                            review.setAlbumAgreeNum(num+1);//点赞数 加1
                            mViewHolder.mListviewDiscussDianzan.setText((num+1)+"");
                            addAgree();//点赞添加
                        }
                    }else{
                        context.startActivity(new Intent(context,LoginActivity.class));
                    }
                    notifyDataSetChanged();
                }
            });
            isCheck(albumReview.isArgee());
            if (albumReview.getUserBean().getUserImage()==null){
                circleImageView.setImageResource(R.mipmap.error_sing);
            }else{
                String img="";
                // Unlike the song list branch, any value that does not start with "http" is
                // treated as a path on the CDN.
                if (albumReview.getUserBean().getUserImage().startsWith("http")) {
                    img=albumReview.getUserBean().getUserImage();
                }else{
                    img="http://cdn.img.example/"+albumReview.getUserBean().getUserImage();
                }
                RequestOptions options=new RequestOptions();
                options.error(R.mipmap.error_sing);
                Glide.with(getContext()).load(img).apply(options).into(circleImageView);
            }
        } else if (mBean instanceof MusicReview) {
            final MusicReview musicReview = (MusicReview) mBean;
            mViewHolder.mListviewDiscussDianzan.setText(musicReview.getMusicAgreeNum()+"");
            viewHolder.setText(R.id.listview_discuss_day, (TimeToDay.timeToStr(musicReview.getMusicContentTime() + "")));
            viewHolder.setText(R.id.listview_discuss_author, getPhones(musicReview.getUserBean().getUserName() == null ? musicReview.getUserBean().getUserPhone() : musicReview.getUserBean().getUserName()));
            viewHolder.setText(R.id.listview_discuss_content, musicReview.getMusicContent());
            mViewHolder.mListviewDiscussDianzan.setTag(postion);
            mViewHolder.mListviewDiscussDianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer pos= (Integer) v.getTag();
                    MusicReview review=(MusicReview) list.get(pos);
                    // Type 1 marks a music review; the id parameter name changes with the type.
                    mSB=new StringBuffer("userId=").append(USER_ID).append("&type=1").append("&musicReviewId="+review.getMusicReviewId());
                    int num=review.getMusicAgreeNum();
                    if (USER_ID!=0){
                        if(review.isArgee()){//是否点过赞的标记设置
                            review.setArgee(false);//“点赞”标志 更改
                            review.setMusicAgreeNum(num-1);//点赞数 减1
                            mViewHolder.mListviewDiscussDianzan.setSelected(false);//点赞的icon图标 是否被选中
                            deleAgree();
                        }else{
                            review.setArgee(true);//“点赞”标志 更改
                            mViewHolder.mListviewDiscussDianzan.setSelected(true);//点赞的icon图标 是否被选中
                            review.setMusicAgreeNum(num+1);//点赞数 加1
                            mViewHolder.mListviewDiscussDianzan.setText((num+1)+"");
                            addAgree();//点赞添加
                        }
                    }else{
                        context.startActivity(new Intent(context,LoginActivity.class));
                    }
                    notifyDataSetChanged();
                }
            });
            isCheck(musicReview.isArgee());
            if (musicReview.getUserBean().getUserImage()==null){
                circleImageView.setImageResource(R.mipmap.error_sing);
            }else{
                String img="";
                if (musicReview.getUserBean().getUserImage().startsWith("http")) {
                    img=musicReview.getUserBean().getUserImage();
                }else{
                    img="http://cdn.img.example/"+musicReview.getUserBean().getUserImage();
                }
                RequestOptions options=new RequestOptions();
                options.error(R.mipmap.error_sing);
                Glide.with(getContext()).load(img).apply(options).into(circleImageView);
            }
        }
    }
    static  class ViewHolder{
        TextView mListviewDiscussDianzan;
    }
    //在列表前部增加一条评论
    public void addBean(Object bean){
        list.add(0,bean);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page of reviews; an empty page adds nothing but still triggers a refresh,
     * and a null list throws.
     */
    @Override
    public void apapMotify(List list) {
        if (list.size()>0){
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }
    /**
     * When UserIsLogin.isPhoneNum accepts the value, the middle four of eleven digits are hidden,
     * e.g. "13812345678" becomes "138****5678"; any other value is returned unchanged.
     */
    String getPhones(String phone){
        if (UserIsLogin.isPhoneNum(context,phone)){
            return  phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }else{
            return phone;
        }
    }
}
