/*
 * Lets the user dictate a search phrase. Tapping tv2 opens the speech library's recognizer dialog,
 * and partial results are parsed from JSON and joined. On the final result the text is shown in
 * tv3, stored under "keywords" in the application's cacheValue, and a select page is opened before
 * this activity finishes. setParam offers a listening path without the dialog, and its final
 * result only goes to tv3. The usage collector is told of resume and pause.
 */
package com.pellaDex.showtype;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.utils.LayoutInflaterUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 语音识别
 *
 */ 
public class VoiceRecognitionForm extends ParentForm {

		private TextView tv2,tv3;
		private SpeechRecognizer mIat; // 语音识别对象
		private RecognizerDialog mIatDialog;
		private View rootView;
	    MyApplication  myapp;	    
	    private TargetManager targetManager; // 跳转的目标管理器
	    
	    @Override
		protected void setForm() {
			// cacheValue lives on the application object, which outlives this activity.
			myapp = (MyApplication) context.getApplicationContext();
			targetManager  = new TargetManager();
			initView();
			matrix.addView(rootView);
			}
		
		private void initView() {
			rootView = LayoutInflaterUtils.actView(context, R.layout.jalrolia_voicerecognition);
			tv2 = (TextView) rootView.findViewById(R.id.tv2);
			tv3 = (TextView) rootView.findViewById(R.id.tv3);
			// Dictation starts only when tv2 is tapped.
			tv2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					initSpeech();
				}
			});
		}


		@Override
		public void onResume() {
			super.onResume();
			FlowerCollector.onResume(context);
		}
		
		@Override
		public void onPause() {
			super.onPause();
			FlowerCollector.onPause(context);
		}
		
		/**
		 * Listens without a dialog, using cloud dictation in Mandarin Chinese. vad_bos 4000 and
		 * vad_eos 2000 are silence timeouts in milliseconds before and after speech, and asr_ptt 0
		 * leaves out punctuation. Results go to mRecognizerListener.
		 */
		public void setParam(){
			SpeechRecognizer mIat = SpeechRecognizer.createRecognizer(context, null);
			//接参
			mIat.setParameter("params", null);
			//设置听写引擎
			mIat.setParameter("engine_type", "cloud");
			//设置听写领域
			mIat.setParameter("domain", "iat");
			//设置返回语音的语种
			mIat.setParameter("language", "zh_cn");
			//设置返回语音的地区
			mIat.setParameter("accent", "mandarin");
			//设置语音前端点
			mIat.setParameter("vad_bos", "4000");
			//设置语音后端点
			mIat.setParameter("vad_eos", "2000");
			//设置标点符号
			mIat.setParameter("asr_ptt","0");
			//开始识别，并设置监听器
			mIat.startListening(mRecognizerListener);
		}
		
		 public void initSpeech() {  
				// 使用UI听写界面
				RecognizerDialog mDialog = new RecognizerDialog(context, null);
				//接参：引擎语言（英语，中文）
				mDialog.setParameter("language", "zh_cn");
				mDialog.setParameter("accent", "mandarin");
				mDialog.setListener(new RecognizerDialogListener() {
					// A new listener, and so a new buffer, is made for each initSpeech call, so
					// every dictation session starts empty.
					private final StringBuffer voiceText = new StringBuffer();
					@Override
					public void onResult(RecognizerResult results, boolean isLast) {
						// Partial results are collected; the jump happens once, on the final
						// callback.
						voiceText.append(parseVoice(results.getResultString()));
						if (isLast) {
								String str = voiceText.toString();
								tv3.setText(str);
								myapp.cacheValue.put("keywords",str);
								 Map<String, Object> conditionMap = new HashMap<>();
								 // An empty condition map is passed; the phrase is not passed here
								 // and travels through cacheValue instead.
								 targetManager.judge(context,"goto:DimSelectPage,Cus_SelectForm", conditionMap, null);
								 ((Activity)context).finish();
						}
					}
				
					@Override
					public void onError(SpeechError speechError) {						
					}
				});
				mDialog.show();
			}
		
		
		// 语音转文字
		public String parseVoice(String resultString) {
			 
			// Expects JSON shaped as {"ws":[{"cw":[{"w":...}]}]} and keeps only the first
			// candidate word of each segment; segments whose first words are "hello" and "world"
			// give "helloworld". An empty cw list throws IndexOutOfBoundsException.
			Gson gson = new Gson();
			Voice voiceBean = gson.fromJson(resultString, Voice.class);
		 
			StringBuffer sb = new StringBuffer();
			ArrayList<Voice.WSBean> ws = voiceBean.ws;
			for (Voice.WSBean wsBean : ws) {
				String word = wsBean.cw.get(0).w;
				sb.append(word);
			}
			return sb.toString();
		}
		
		/**
		 * Gson mapping for one result: ws holds segments, each segment holds candidate words cw,
		 * and each candidate's text is w.
		 */
		public class Voice {
		 
		    public ArrayList<WSBean> ws;
		 
		    public class WSBean {
		        public ArrayList<CWBean> cw;
		    }
		 
		    public class CWBean {
		        public String w;
		    }
		}
		
		// 听写监听器
		public RecognizerListener mRecognizerListener = new RecognizerListener() {		 
			@Override
			public void onVolumeChanged(int volumn, byte[] bytes) {
				// Shows a long toast on every volume callback while listening.
				Toast.makeText(context, "音量大小：" + volumn, Toast.LENGTH_LONG).show();
			}
			 
			@Override
			public void onBeginOfSpeech() {
			}
		 
			@Override
			public void onEndOfSpeech() {		 
			}
		 
			@Override
			public void onResult(RecognizerResult recognizerResult, boolean isLast) {		 
				// Only the final callback is shown, and it is parsed on its own, so this path does
				// not join earlier partial results the way the dialog path does.
				if (isLast && recognizerResult != null) {
					String result = parseVoice(recognizerResult.getResultString());
					tv3.setText(result);
				}		 
			}
		 
			@Override
			public void onError(SpeechError speechError) {
				Toast.makeText(context, speechError.getPlainDescription(true), Toast.LENGTH_LONG).show();
			}
		 
			@Override
			public void onEvent(int i, int i1, int i2, Bundle bundle) {
		 
			}
		};
		
		private InitListener mInitListener = new InitListener() {
		 
			@Override
			public void onInit(int code) {
	
			}
		};
		
		
}
