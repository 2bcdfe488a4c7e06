/*
 * Shows and posts reviews for one song list, album or music item passed in the launching intent.
 * onCreate binds views and reads the user id. search() then picks the item type, fills the one-row
 * header list and requests page 1 through getReview. getReview parses the JSON reply into typed
 * review lists and hands a DissCuss to mHandler, which builds the adapter on the first message and
 * feeds later pages to that same adapter. Reaching the list bottom, or the scroll view bottom on
 * finger lift, bumps index and requests the next page. sendReview posts the edit text together
 * with the form fields that search() put in mPost.
 */
package com.jalravio.fashionear.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.adapter.DisCussAdapter;
import com.jalravio.fashionear.adapter.HomeSongSheetAdapter;
import com.jalravio.fashionear.entity.AlbumBean;
import com.jalravio.fashionear.entity.AlbumReview;
import com.jalravio.fashionear.entity.DissCuss;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.entity.MusicReview;
import com.jalravio.fashionear.entity.SongList;
import com.jalravio.fashionear.entity.SongListREview;
import com.jalravio.fashionear.entity.UserBean;
import com.jalravio.fashionear.model.StringLoginModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class type parameter is never used inside the class. Views come from the ViewBinder, and all
 * network replies return to the UI through mHandler.
 */
public class DissCussFragment<T> extends Activity
        implements View.OnClickListener {


    @Bind(R.id.bar_back)
    ImageView barBack;
    @Bind(R.id.bar_text)
    TextView barText;
    @Bind(R.id.fragment_discuss_tittle)
    ListView fragmentDiscussTittle;
    @Bind(R.id.fragment_discuss)
    ListView fragmentDiscuss;
    @Bind(R.id.review_edit)
    EditText mReviewEdit;
    @Bind(R.id.discuss_scroll)
    ScrollView mDiscussScroll;


    /**
     * These start empty, and the handler replaces them with the lists from the first response.
     * Which of them is then non-null decides which adapter receives later pages.
     */
    List<SongListREview> mSongList = new ArrayList<>();
    List<MusicReview> mMusicList = new ArrayList<>();
    List<AlbumReview> mAlbumList = new ArrayList<>();
    private DissCuss mDis;
    /**
     * These hold the raw intent extras. search() tests each one with instanceof to decide which
     * kind of item this screen reviews.
     */
    private Object mObject;
    private Object mAlbum;
    private Object mMusicEntity;
    private DisCussAdapter mDisCussAdapter;
    private String url;
    private DisCussAdapter mAlbumAdapter;
    private DisCussAdapter mMusicAdapter;
    //评论
    private Map<String, String> mPost = new HashMap<>();
    private Gson mGson = new Gson();
    private SharedPreferences mLoginShare;
    /**
     * Stays true until the first response is handled. The first message creates an adapter, and
     * later messages only pass new pages to it.
     */
    private boolean mIsSearch = true;
    /**
     * Page number sent as the page query parameter, starting at 1. Each load-more raises it before
     * the request, and a failed or unparsable reply lowers it again.
     */
    private int index = 1;
    /**
     * Length above which the edit text shows a limit toast. The input itself is not cut.
     */
    private final int NUM = 150;
    private int mId = 0;
    /**
     * Each constant holds the type code followed by the id parameter name, so getUrl can append
     * the id directly after it. For example, SONG_ID with 42 gives type=3&songlistId=42.
     */
    private final String MUSIC_ID = "1&musicId=";
    private final String SONG_ID = "3&songlistId=";
    private final String ALBUM_ID = "2&albumId=";
    private StringBuffer mUrl = new StringBuffer();
    private int mUserId;
    private RequestQueue mQueue;
    /**
     * Receives the DissCuss built in getReview. The no-arg Handler binds to the looper of the
     * thread that creates the activity, which is the main thread, so adapter changes happen there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage( Message msg ) {
            mDis = ( DissCuss ) msg.obj;
            if ( mIsSearch ) {
                mIsSearch = false;

                mSongList = mDis.getSongListREviews( );
                mMusicList = mDis.getMusicReviews( );
                mAlbumList = mDis.getAlbumReviews( );
                // fragmentDiscuss is null after unbind, so a first reply that arrives after
                // onDestroy sets no adapter. The adapter is chosen by the first non-null list,
                // checked in song-list, music, album order.
                if ( fragmentDiscuss != null ) {
                    if ( mSongList != null ) {
                        mDisCussAdapter = new DisCussAdapter( mSongList, DissCussFragment.this );
                        fragmentDiscuss.setAdapter( mDisCussAdapter );
                    } else if ( mMusicList != null ) {
                        mMusicAdapter = new DisCussAdapter( mMusicList, DissCussFragment.this );
                        fragmentDiscuss.setAdapter( mMusicAdapter );
                    } else if ( mAlbumList != null ) {
                        mAlbumAdapter = new DisCussAdapter( mAlbumList, DissCussFragment.this );
                        fragmentDiscuss.setAdapter( mAlbumAdapter );
                    }
                }
            } else {
                // Later pages use the same list checks as the first branch, so the adapter created
                // then receives the new page through apapMotify.
                Log.e( "tag", "else" );
                List< SongListREview > listList = mDis.getSongListREviews( );
                List< MusicReview > entities = mDis.getMusicReviews( );
                List< AlbumReview > albumBeen = mDis.getAlbumReviews( );
                if ( mSongList != null ) {
                    mDisCussAdapter.apapMotify( listList );
                } else if ( mMusicList != null ) {
                    mMusicAdapter.apapMotify( entities );
                } else if ( mAlbumList != null ) {
                    mAlbumAdapter.apapMotify( albumBeen );
                }
            }
        }
    };
    private boolean isFirst = false;


    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );
        setContentView( R.layout.fragment_discuss );
        // Views must be bound before initData, which sets listeners on them and calls search().
        ButterKnife.bind( this );

        // Read before initData because search() builds the first URL with mUserId.
        mUserId = StringLoginModel.getUserId( this );

        initData( );
        initClick( );
        upMoreListView( );
        StatusBarUtil.setColor( this, getResources( ).getColor( R.color.backGroudBar ) );

    }

    /**
     * Updated by onScroll: last_index is the first visible position plus the visible count, and
     * total_index is the item count. Equal values mean the last row is on screen.
     */
    private int total_index = 0;
    private int last_index = 0;

    void upMoreListView( ) {
        // Example: first visible 5, 5 visible and 10 items gives 10 == 10. When scrolling then
        // stops (state 0, idle), index is raised and the next page for the current mType is
        // requested.
        fragmentDiscuss.setOnScrollListener( new AbsListView.OnScrollListener( ) {
            @Override
            public void onScrollStateChanged( AbsListView absListView, int i ) {
                if ( last_index == total_index ) {
                    if ( i == 0 ) {
                        Log.e( "tag", "donw" );
                        index++;
                        switch ( mType ) {
                            case 1:
                                url = getUrl( SONG_ID, mId );
                                getReview( url, new SongListREview( ) );
                                break;
                            case 2:
                                url = getUrl( ALBUM_ID, mId );
                                getReview( url, new AlbumReview( ) );
                                break;
                            case 3:
                                url = getUrl( MUSIC_ID, mId );
                                getReview( url, new MusicReview( ) );
                                break;
                        }
                    }
                }
            }

            @Override
            public void onScroll( AbsListView absListView, int i, int i1, int i2 ) {
                last_index = i + i1;
                total_index = i2;
            }
        } );
    }

    private void initClick( ) {
        // On finger lift, the scroll view is at its bottom when content height minus view height
        // is at most scrollY. For example, 2000 - 800 = 1200 with scrollY 1200 triggers the
        // next-page load for the current mType.
        mDiscussScroll.setOnTouchListener( new View.OnTouchListener( ) {
            @Override
            public boolean onTouch( View view, MotionEvent motionEvent ) {
                if ( motionEvent.getAction( ) == MotionEvent.ACTION_UP ) {
                    Log.e( "tag", "上滑太旗" );
                    Log.e( "tag", ( mDiscussScroll.getChildAt( 0 ).getHeight( ) - mDiscussScroll.getHeight( ) + "--" + mDiscussScroll.getScrollY( ) ) );
                    if ( mDiscussScroll.getChildAt( 0 ).getHeight( ) - mDiscussScroll.getHeight( ) <= mDiscussScroll.getScrollY( ) ) {
                        Log.e( "tag", "上滑到底" );
                        index++;
                        switch ( mType ) {
                            case 1:
                                url = getUrl( SONG_ID, mId );
                                getReview( url, new SongListREview( ) );
                                break;
                            case 2:
                                url = getUrl( ALBUM_ID, mId );
                                getReview( url, new AlbumReview( ) );
                                break;
                            case 3:
                                url = getUrl( MUSIC_ID, mId );
                                getReview( url, new MusicReview( ) );
                                break;
                        }
                        mUrl.setLength( 0 );
                    }
                }
                // Returning false leaves the touch to the ScrollView, so it still scrolls
                // normally.
                return false;
            }
        } );
        barBack.setOnClickListener( this );
    }

    /**
     * Rebuilds mUrl from the base endpoint with the current user id, the page index, a fixed 10
     * rows, and the type constant plus id. For example, user 7, page 2, ALBUM_ID and id 5 ends in
     * userId=7&page=2&rows=10&type=2&albumId=5.
     */
    private String getUrl( String tittle, int id ) {
        mUrl = new StringBuffer( );
        return mUrl.append( "http://203.0.113.1:8080/chaoerAppTest/review/findreview?" )
                .append( "userId=" )
                .append( mUserId )
                .append( "&page=" )
                .append( index )
                .append( "&rows=" )
                .append( 10 )
                .append( "&type=" )
                .append( tittle )
                .append( id )
                .toString( );
    }

    /**
     * The review argument only marks the type: its class selects which list to parse and which
     * DissCuss setter to fill. The queue is created on first use and then reused, and sendReview
     * adds its post to this same queue.
     */
    private void getReview( String url, final Object review ) {

        if ( mQueue == null ) {
            mQueue = Volley.newRequestQueue( this );
        }
        Log.e( "tag", url );
        StringRequest stringRequest = new StringRequest( url, new Response.Listener< String >( ) {
            private JSONArray agree;

            @Override
            public void onResponse( String response ) {
                try {
                    DissCuss dis = new DissCuss( );
                    Message message = mHandler.obtainMessage( );
                    JSONObject jsonObject = new JSONObject( response );

                    // agree holds the ids of reviews marked as agreed for this user, and each
                    // parsed review whose id matches one gets setArgee(true). If agree or
                    // data.list is missing, a JSONException is thrown and no message is sent.
                    agree = jsonObject.getJSONArray( "agree" );
                    if ( review instanceof SongListREview ) {
                        List< SongListREview > mList = mGson.fromJson( jsonObject.getJSONObject( "data" ).getJSONArray( "list" ).toString( ),
                                new TypeToken< List< SongListREview > >( ) {
                                }.getType( ) );
                        for ( int i = 0; i < mList.size( ); i++ ) {
                            // Each list element's nested user object is parsed on its own and
                            // attached to the review at the same position. This works because the
                            // Gson list keeps the JSON array order.
                            UserBean us = mGson.fromJson( jsonObject.getJSONObject( "data" ).getJSONArray( "list" ).getJSONObject( i ).getJSONObject( "user" ).toString( ),
                                    new TypeToken< UserBean >( ) {
                                    }.getType( ) );
                            mList.get( i ).setUserBean( us );
                            for ( int j = 0; j < agree.length( ); j++ ) {
                                if ( agree.getInt( j ) == mList.get( i ).getSonglistReviewId( ) ) {
                                    mList.get( i ).setArgee( true );
                                }
                            }
                        }
                        dis.setSongListREviews( mList );
                    } else if ( review instanceof AlbumReview ) {
                        List< AlbumReview > mList = mGson.fromJson( jsonObject.getJSONObject( "data" ).getJSONArray( "list" ).toString( ),
                                new TypeToken< List< AlbumReview > >( ) {
                                }.getType( ) );
                        for ( int i = 0; i < mList.size( ); i++ ) {
                            UserBean us = mGson.fromJson( jsonObject.getJSONObject( "data" ).getJSONArray( "list" ).getJSONObject( i ).getJSONObject( "user" ).toString( ),
                                    new TypeToken< UserBean >( ) {
                                    }.getType( ) );
                            mList.get( i ).setUserBean( us );
                            for ( int j = 0; j < agree.length( ); j++ ) {
                                if ( mList.get( i ).getAlbumReviewId( ) == agree.getInt( j ) ) {
                                    mList.get( i ).setArgee( true );
                                }
                            }
                        }
                        dis.setAlbumReviews( mList );
                    } else if ( review instanceof MusicReview ) {
                        List< MusicReview > mList = mGson.fromJson( jsonObject.getJSONObject( "data" ).getJSONArray( "list" ).toString( ),
                                new TypeToken< List< MusicReview > >( ) {
                                }.getType( ) );
                        for ( int i = 0; i < mList.size( ); i++ ) {
                            UserBean us = mGson.fromJson( jsonObject.getJSONObject( "data" ).getJSONArray( "list" ).getJSONObject( i ).getJSONObject( "user" ).toString( ),
                                    new TypeToken< UserBean >( ) {
                                    }.getType( ) );
                            mList.get( i ).setUserBean( us );
                            for ( int j = 0; j < agree.length( ); j++ ) {
                                if ( mList.get( i ).getMusicReviewId( ) == agree.getInt( j ) ) {
                                    mList.get( i ).setArgee( true );
                                }
                            }
                        }
                        dis.setMusicReviews( mList );
                    }
                    // The DissCuss sent to the handler has only the parsed type's list set. Its
                    // other lists stay as the DissCuss constructor leaves them.
                    message.obj = dis;
                    mHandler.sendMessage( message );
                } catch ( JSONException e ) {
                    Log.e( "tag", "JSONException" );
                    // Undoes the page increment made before the request, so the next load asks for
                    // the same page again.
                    index--;
                    e.printStackTrace( );
                }
            }
        }, new Response.ErrorListener( ) {
            @Override
            public void onErrorResponse( VolleyError volleyError ) {
                // Same page rollback as the parse-failure path, followed by a short failure toast.
                index--;
                Toast.makeText( DissCussFragment.this, "加载失败", Toast.LENGTH_SHORT ).show( );
            }
        } );

        mQueue.add( stringRequest );
    }

    private void initData( ) {
        // The loginUser preferences supply the name, phone and image for the locally shown copy of
        // a posted review.
        mLoginShare = getSharedPreferences( "loginUser", MODE_PRIVATE );
        // The header list only displays the reviewed item and takes no clicks.
        fragmentDiscussTittle.setEnabled( false );
        // getExtras() is dereferenced directly, so the launching intent must carry an extras
        // bundle. If several keys are present, search() uses the first match in songlist,
        // albumBean, musicEntity order.
        mObject = getIntent( ).getExtras( ).get( "songlist" );
        mAlbum = getIntent( ).getExtras( ).get( "albumBean" );
        mMusicEntity = getIntent( ).getExtras( ).get( "musicEntity" );
        mReviewEdit.addTextChangedListener( new TextWatcher( ) {
            @Override
            public void beforeTextChanged( CharSequence charSequence, int i, int i1, int i2 ) {

            }

            @Override
            public void onTextChanged( CharSequence charSequence, int i, int i1, int i2 ) {

            }

            @Override
            public void afterTextChanged( Editable editable ) {
                // Only warns once the text passes 150 characters. The text still reaches
                // sendReview unchanged.
                if ( mReviewEdit.getText( ).toString( ).length( ) > NUM ) {
                    Toast.makeText( DissCussFragment.this, "超出评论限制", Toast.LENGTH_SHORT ).show( );
                }
            }
        } );
        mReviewEdit.setOnEditorActionListener( new TextView.OnEditorActionListener( ) {
            @Override
            public boolean onEditorAction( TextView textView, int i, KeyEvent keyEvent ) {
                // The keyboard's send action posts the review. Returning false keeps the default
                // editor handling.
                if ( i == EditorInfo.IME_ACTION_SEND ) {
                    sendReview( );
                }
                return false;
            }
        } );


        search( );
        barText.setText( R.string.string_disscuss );
    }

    @Override
    protected void onDestroy( ) {
        super.onDestroy( );
        // Stopping the queue halts request dispatching before unbind sets the view fields to null.
        if ( mQueue != null ) {
            mQueue.stop( );
        }
        ButterKnife.unbind( this );
    }

    //用户评论
    private void sendReview( ) {
        // Empty text does nothing. A user id of 0 is treated as not logged in and opens
        // LoginActivity instead of posting.
        if ( mReviewEdit.getText( ).toString( ) != null && mReviewEdit.getText( ).toString( ).length( ) > 0 ) {
            if ( StringLoginModel.getUserId( this ) != 0 ) {
                // mPost already holds the type and item id from search(). Here content and userId
                // are added, and getParams sends the whole map as the POST form body.
                mPost.put( "content", mReviewEdit.getText( ).toString( ) );
                mPost.put( "userId", StringLoginModel.getUserId( this ) + "" );
                StringRequest request = new StringRequest( Request.Method.POST, "http://203.0.113.1:8080/chaoerAppTest/review/addreview?", new Response.Listener< String >( ) {
                    @Override
                    public void onResponse( String s ) {
                        Log.e( "re", s );
                        try {
                            JSONObject jsonObject = new JSONObject( s );
                            Toast.makeText( DissCussFragment.this, jsonObject.getString( "msg" ), Toast.LENGTH_SHORT )
                                    .show( );
                            // The msg toast is shown for any parsed reply, but only code 1 goes
                            // further. In that case a local review is built from stored login data
                            // and the current time, added to the adapter matching mType, and the
                            // edit text is cleared.
                            if ( Integer.parseInt( jsonObject.getString( "code" ) ) == 1 ) {
                                UserBean userBean = new UserBean( );
                                userBean.setUserName( mLoginShare.getString( "userName", null ) );
                                userBean.setUserPhone( mLoginShare.getString( "userPhone", null ) );
                                userBean.setUserImage( mLoginShare.getString( "userImage", null ) );
                                if ( mType == 1 ) {
                                    SongListREview musicReview = new SongListREview( );
                                    musicReview.setSonglistContent( mReviewEdit.getText( ).toString( ) );
                                    // The song-list review stores the time as a long, while album
                                    // and music reviews receive it as a string.
                                    musicReview.setSonglistContentTime( System.currentTimeMillis( ) );
                                    musicReview.setUserBean( userBean );
                                    if ( mDisCussAdapter != null ) {
                                        mDisCussAdapter.addBean( musicReview );
                                    }
                                } else if ( mType == 2 ) {
                                    AlbumReview musicReview = new AlbumReview( );
                                    musicReview.setAlbumContent( mReviewEdit.getText( ).toString( ) );
                                    musicReview.setAlbumContentTime( System.currentTimeMillis( ) + "" );
                                    musicReview.setUserBean( userBean );
                                    mAlbumAdapter.addBean( musicReview );
                                } else if ( mType == 3 ) {
                                    MusicReview musicReview = new MusicReview( );
                                    musicReview.setMusicContent( mReviewEdit.getText( ).toString( ) );
                                    musicReview.setMusicContentTime( System.currentTimeMillis( ) + "" );
                                    musicReview.setUserBean( userBean );
                                    mMusicAdapter.addBean( musicReview );
                                }
                                mReviewEdit.setText( "" );
                            }
                        } catch ( JSONException e ) {
                            e.printStackTrace( );
                        }
                    }
                }, new Response.ErrorListener( ) {
                    @Override
                    public void onErrorResponse( VolleyError volleyError ) {
                        Toast.makeText( DissCussFragment.this, "评论失败", Toast.LENGTH_SHORT ).show( );
                    }
                } ) {
                    @Override
                    protected Map< String, String > getParams( ) throws AuthFailureError {
                        return mPost;
                    }
                };

                mQueue.add( request );
            } else {
                startActivity( new Intent( this, LoginActivity.class ) );
            }
        }
    }


    /**
     * 1 means song list, 2 album and 3 music, and 0 means no extra matched. search() sets it, and
     * later loads and posts use it to pick the URL constant, parser and adapter.
     */
    private int mType = 0;

    /**
     * Checks the extras in song-list, album, music order and takes the first match. The type codes
     * in mPost differ from mType: a song list posts 3, an album 2 and music 1, the same codes
     * found inside the URL constants.
     */
    private void search( ) {
        List list = new ArrayList( );
        if ( mObject instanceof SongList ) {
            SongList songList = ( SongList ) mObject;
            mPost.put( "type", "3" );
            mId = songList.getSonglistId( );
            mPost.put( "songlistId", mId + "" );
            list.add( songList );
            mType = 1;
            url = getUrl( SONG_ID, mId );
            getReview( url, new SongListREview( ) );

        } else if ( mAlbum instanceof AlbumBean ) {
            AlbumBean mAlbum = ( AlbumBean ) this.mAlbum;
            mPost.put( "type", "2" );
            mId = mAlbum.getAlbumId( );
            mPost.put( "albumId", mId + "" );
            mType = 2;
            list.add( mAlbum );
            url = getUrl( ALBUM_ID, mId );
            getReview( url, new AlbumReview( ) );
        } else if ( mMusicEntity instanceof MusicEntity ) {
            MusicEntity mMusicEntity = ( MusicEntity ) this.mMusicEntity;
            mPost.put( "type", "1" );
            // A music id of 0 falls back to getId(). For example, musicId 0 and id 88 gives mId
            // 88.
            mId = ( mMusicEntity.getMusicId( ) == 0 ) ? mMusicEntity.getId( ) : mMusicEntity.getMusicId( );
            mPost.put( "musicId", mId + "" );
            mType = 3;
            list.add( mMusicEntity );
            url = getUrl( MUSIC_ID, mId );
            getReview( url, new MusicReview( ) );
        }

        // The header adapter gets a one-item list, or an empty list if no extra matched.
        fragmentDiscussTittle.setAdapter( new HomeSongSheetAdapter( list, this, true ) );
        mUrl.setLength( 0 );
    }


    @Override
    public void onClick( View view ) {
        // Only the back arrow is registered with this listener, and clicking it closes the screen.
        switch ( view.getId( ) ) {
            case R.id.bar_back:

                finish( );
                break;
            default:
                break;
        }
    }


}
