/*
 * Collects tracking events into a local note store and uploads them in batches. addTrace hands
 * each event to a one-thread executor, where AddTraceTask stamps it with the current session and
 * stores its JSON as a note. It then uploads either at once or only when the stored note count
 * reaches StatisticHelper's upload count. An upload builds an UploadTrackModel from the stored
 * notes and sends its body; on success it deletes exactly those notes and uploads again if the
 * count is still at the threshold. The volatile uploading flag keeps to one request in flight.
 */
package com.torsavex.awesome.growing2.upload;

import com.torsavex.awesome.growing2.StatisticHelper;
import com.torsavex.awesome.growing2.StatisticTrack;
import com.torsavex.awesome.growing2.database.NoteEntity;
import com.torsavex.awesome.growing2.database.TrackDBManager;
import com.torsavex.awesome.growing2.network.StatisticRequest;
import com.torsavex.awesome.network.fastjson.BaseResponse;
import com.torsavex.awesome.network.fastjson.ResponseCallback;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadTrackManager {

	/**
	 * Set on the executor thread and cleared in the response callbacks; volatile so a clear made
	 * on another thread is seen by the next task.
	 */
	private volatile boolean uploading = false;// 是否正在上传
	private ExecutorService executorService;

	public static UploadTrackManager getInstance() {
		return UploadTrackManagerHolder.getInstance();
	}

	private UploadTrackManager() {
		// One worker thread, so traces are stored and counted in the order addTrace was called and
		// two tasks never run at the same time.
		executorService = Executors.newFixedThreadPool(1);
	}

	/**
	 * Removes the uploaded notes from the store; a null or empty list is ignored, so an empty
	 * model never touches the database.
	 */
	private void saveNotes(List<NoteEntity> notes) {
		if (notes != null && !notes.isEmpty()) {
			//上传成功后再删除
			TrackDBManager.getInstance().deleteNotes(notes);
		}
	}

	private void logMessage(String msg) {
		if (StatisticHelper.getInstance().isLogEnabled()) {
			StatisticHelper.getInstance().debugLog(msg);
		}

	}

	/**
	 * Returns at once and does the work on the executor; a null trace skips storing and only runs
	 * the upload check.
	 */
	public void addTrace(boolean upload, StatisticTrack trace) {
		Runnable task = new AddTraceTask(upload, trace);
		executorService.execute(task);

	}

	/**
	 * The instance is created when the JVM first initialises this holder, on the first getInstance
	 * call, which is thread-safe without locking.
	 */
	private static class UploadTrackManagerHolder {
		private static final UploadTrackManager instance = new UploadTrackManager();

		static UploadTrackManager getInstance() {
			return instance;
		}
	}

	/**
	 * 异步添加 track
	 */
	class AddTraceTask implements Runnable {
		private boolean upload;
		private StatisticTrack trace;

		public AddTraceTask(boolean upload, StatisticTrack trace) {
			this.upload = upload;
			this.trace = trace;
		}

		private void saveTrace() {
			StatisticHelper.getInstance()
					.getSessionIdGetter().getSessionId();
			trace.setSessionId(StatisticHelper.getInstance()
					.getSessionId());
			trace.setSessionCreatedAt(StatisticHelper.getInstance()
					.getSessionCreatedAt());
			String text = trace.toJson().toString();
			TrackDBManager.getInstance().addNote(text);

		}

		/**
		 * Does nothing while a request is in flight, so traces stored meanwhile wait for the next
		 * trigger; every exit path clears the flag again: empty model, failure and success.
		 */
		private void uploadTracks() {
			if (!uploading) {
				uploading = true;
				logMessage("trackData is uploading");

				final UploadTrackModel model = buildModel();

				if (model.getTrackCount() == 0) {
					logMessage("trackData is empty");
					uploading = false;
				} else {
					StatisticRequest.getInstance().sendStatistic(model.body,
						new ResponseCallback<BaseResponse>() {
							// Notes are not deleted on failure, so the same traces are picked up
							// again by the next buildModel.
							@Override
							protected void onFail(int code, String msg) {
								logMessage(model.getTrackCount()
									+ "trackData upload fail");
								uploading = false;

							}

							@Override
							protected void onSuccess(BaseResponse results) {
								// The listener receives the trackings array that was actually
								// sent, including any __id fields added by the model.
								JSONObject params = model.body;
								if (params != null) {
									JSONArray trackings = params.optJSONArray("trackings");
									if (trackings != null) {
										if (StatisticHelper.getInstance().getUploadListener() != null){
											StatisticHelper.getInstance().getUploadListener().onUploadSuccessListening(trackings);
										}
									}
								}

								logMessage(model.getTrackCount()
									+ "trackData upload success");
								// The flag is cleared after deletion but before the recount, so the
								// upload triggered below is not rejected as already running.
								// 上传成功后，删除数据
								saveNotes(model.notes);
								uploading = false;

								//发送成功后 数量还是超过或达到 uploadCount则递归上传
								int count = TrackDBManager.getInstance()
									.getNoteCount();
								logMessage("after upload，track count:" + count);
								// Example: with an upload count of 50, 60 notes left after
								// deleting the sent batch start another upload, while 49 wait.
								if (count >= StatisticHelper.getInstance()
									.getUploadCount()) {
									StatisticHelper
										.getInstance()
										.debugLog("数据库中有多余数据开始上传");
									//递归上传多余消息
									StatisticHelper.getInstance().upload();
								}
							}
						});

				}

			}
		}

		@Override
		public void run() {
			if (trace != null) {
				saveTrace();
				logMessage(trace.toJson().toString());
			}
			if (upload) {
				uploadTracks();
			} else {
				// Without a forced upload, sending waits for the threshold; with an upload count
				// of 50, the task that stores the 50th note starts the upload.
				int count = TrackDBManager.getInstance().getNoteCount();
				logMessage("track count:" + count);
				if (count >= StatisticHelper.getInstance().getUploadCount()) {
					uploadTracks();

				}
			}

		}

	}


   /**
    * Wraps the common JSON and each note returned by getNotes into one model; a null or empty list
    * gives zero tracks, which uploadTracks treats as nothing to send.
    */
   private UploadTrackModel buildModel() {
        UploadTrackModel model = new UploadTrackModel(StatisticHelper.getInstance()
            .getCommonJson());
        List<NoteEntity> notes = TrackDBManager.getInstance().getNotes();
        if (notes != null && !notes.isEmpty()) {
            for (NoteEntity note : notes) {
                model.addNote(note);
            }
        }
        return model;
    }
}
