/*
 * Runs one request/reply exchange with a TCP server on three worker threads that coordinate
 * through volatile flags on a shared singleton. initData() resets every flag, makes a new
 * TCPSocket and posts a message whose handler starts ConnectThread, SendRequestThread and
 * ReceiveResponseThread. ConnectThread opens the socket to the stored server IP and keeps
 * isConnectedKalerkaServer current. SendRequestThread writes queued packets one at a time, and
 * ReceiveResponseThread reads each reply; through SEND_NEXT_COMMAND and sendNextFlg it lets the
 * sender move on to the next packet or resend the same one. connectFinish is set on repeated
 * failure and is checked before any worker starts; receiveLastFinish ends ConnectThread's loop and
 * marks the exchange as over.
 */
package com.ralbetor.kalerka.socket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ralbetor.kalerka.R;
import com.ralbetor.kalerka.common.Consts;
import com.ralbetor.kalerka.common.DataMgr;
import com.ralbetor.kalerka.util.PreferenceHelper;
import com.ralbetor.kalerka.util.StringUtil;

import java.net.Socket;

public class KalerkaThreadMgr {

    private static final String TAG = "-----------";
    private static KalerkaThreadMgr instance = null;

    /**
     * Used by the CHECK_NETWORK toast, so it must hold a Context by the time ConnectThread gives
     * up for lack of network.
     */
    public static Context context;

    /**
     * Recreated by each initData(). ConnectThread opens the socket through it, and the sender and
     * receiver write and read through it, so all three share its one socket.
     */
    public static TCPSocket socketClient;
    /**
     * Written by ConnectThread on each pass and read by the sender and receiver as their gate for
     * I/O. It is true only while the network is up, the socket reports connected and TCPSocket's
     * shared status is still true.
     */
    public static volatile boolean isConnectedKalerkaServer;
    /**
     * The socket returned by openSocket; null makes ConnectThread try to open one on its next
     * pass.
     */
    public static Socket socket;

    private KalerkaThreadMgr() {
    }

    /**
     * Creates the single shared instance lazily; synchronized so that two threads calling it at
     * once cannot create two.
     */
    public synchronized static KalerkaThreadMgr sharedKalerkaThreadMgr() {
        if (instance == null)
            instance = new KalerkaThreadMgr();
        return instance;
    }

    // connect thread flag
    public volatile boolean connectFinish;

    // send request thread flag
    public volatile boolean sendFirstFinish;
    /**
     * Set once sending is over, either after the last packet or after three failed writes; it ends
     * the receiver's outer loop.
     */
    public volatile boolean sendLastFinish;
    /**
     * Set when the packet just sent has no successor in the queue, so the receiver knows that the
     * next positive reply closes the exchange.
     */
    public volatile boolean sendLastFinishSuccess;
    /**
     * True moves the sender to the next queue index; false makes it resend the current buffer. The
     * receiver sets it after a positive reply and clears it after a failed one.
     */
    public volatile boolean sendNextFlg;

    // receive response thread flag
    public volatile boolean receiveLastFinish;
    /**
     * True only when the reply to the last packet was positive; false when the receiver gave up
     * after three failures.
     */
    public volatile boolean receiveLastFinishSuccess;

    /**
     * Counts positive replies during the session.
     */
    public volatile int sendCommands;

    //thread
    public ConnectThread connectThread;
    public SendRequestThread sendRequestThread;
    public ReceiveResponseThread receiveResponseThread;

    /**
     * Created again by each initData() on the calling thread's Looper, so that thread needs one.
     * ConnectThread posts CHECK_NETWORK to it from its own thread.
     */
    private static Handler handler = null;
    /**
     * Counts consecutive passes without network, starting at 1; ConnectThread ends the session on
     * the fifth such pass.
     */
    private static int connectNetWorkCount = 1;

    /**
     * Must run before the workers start. It resets every flag and drops the old thread references,
     * so the process* checks see null threads and start new ones.
     */
    @SuppressLint("HandlerLeak")
    public void initData() {
        isConnectedKalerkaServer = false;
        socketClient = new TCPSocket();

        // Starts true so that the first packet can go out without waiting for a reply.
        Consts.SEND_NEXT_COMMAND = true;

        sharedKalerkaThreadMgr().connectFinish = false;

        sharedKalerkaThreadMgr().sendFirstFinish = false;
        sharedKalerkaThreadMgr().sendLastFinish = false;
        sharedKalerkaThreadMgr().sendLastFinishSuccess = false;
        // Starts true so that the sender's first pass advances index from -1 to 0.
        sharedKalerkaThreadMgr().sendNextFlg = true;

        sharedKalerkaThreadMgr().receiveLastFinish = false;
        sharedKalerkaThreadMgr().receiveLastFinishSuccess = false;
        sharedKalerkaThreadMgr().sendCommands = 0;

        sharedKalerkaThreadMgr().connectThread = null;
        sharedKalerkaThreadMgr().sendRequestThread = null;
        sharedKalerkaThreadMgr().receiveResponseThread = null;

        isConnectedKalerkaServer = false;
        // A null socket makes ConnectThread open a new one on its first pass.
        socket = null;
        handler = null;
        connectNetWorkCount = 1;
        // what 1 starts the workers and is only posted here, so each initData() launches each
        // thread at most once. CHECK_NETWORK comes from ConnectThread after it gives up for lack
        // of network.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    processConnectThread();
                    processSendRequestThread();
                    processReceiveResponseThread();
                } else if (msg.what == Consts.MessageWhat.CHECK_NETWORK) {
                    Toast
                            .makeText(KalerkaThreadMgr.context,
                                    R.string.wifi_unconnected_temp,
                                    Toast.LENGTH_SHORT).show();
                }
            }
        };

        // The process* checks run later, when the handler's Looper delivers this message, not
        // inside initData().
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    public static byte[] getSendBuffer() {
        return Consts.SEND_BUFFER;
    }

    public static void setSendBuffer(byte[] sendBuffers) {
        Consts.SEND_BUFFER = sendBuffers;
    }

    /**
     * Starts a ConnectThread only when none is alive and neither stop flag is set, so a second one
     * is not started while one is running.
     */
    private void processConnectThread() {
        if ((this.connectThread == null || !this.connectThread
                .isAlive())
                && !sharedKalerkaThreadMgr().receiveLastFinish
                && !sharedKalerkaThreadMgr().connectFinish) {

            //connect thread
            Log.i(TAG, "create a new connect thread.");
            this.connectThread = new ConnectThread();
            this.connectThread.setPriority(Thread.NORM_PRIORITY);
            this.connectThread.start();

        }
    }

    /**
     * Same check as for ConnectThread, except that a sender which has already finished
     * (sendLastFinish) is not restarted.
     */
    private void processSendRequestThread() {

        if ((this.sendRequestThread == null || !this.sendRequestThread
                .isAlive())
                && !sharedKalerkaThreadMgr().sendLastFinish
                && !sharedKalerkaThreadMgr().connectFinish) {

            //send request thread
            Log.i(TAG, "create a new send request thread.");
            this.sendRequestThread = new SendRequestThread();
            this.sendRequestThread.setPriority(Thread.NORM_PRIORITY);
            this.sendRequestThread.start();

        }
    }

    private void processReceiveResponseThread() {
        if ((this.receiveResponseThread == null || !this.receiveResponseThread
                .isAlive())
                && !sharedKalerkaThreadMgr().receiveLastFinish
                && !sharedKalerkaThreadMgr().connectFinish) {

            //receive response thread
            Log.i(TAG, "create a new receive response thread.");
            this.receiveResponseThread = new ReceiveResponseThread();
            this.receiveResponseThread.setPriority(Thread.NORM_PRIORITY);
            this.receiveResponseThread.start();

        }
    }

    /**
     * <p>Description: connect thread (class)</p>
     */
    public static class ConnectThread extends Thread {

        @Override
        public void run() {
            super.run();

            // Counts socket opens since the last verified connection. Example: three opens that
            // never pass the status check raise it to 1, 2 and 3, which ends the loop and sets
            // connectFinish.
            int totalConnectCount = 0;

            try {
                // connect socket to kalerka server
                while (!sharedKalerkaThreadMgr().receiveLastFinish && totalConnectCount < 3) {

                    boolean isConnectedNetwork = DataMgr.isNetworkAvailable();
                    System.out.println("===== ConnectThread 111 isConnectedNetwork:" + isConnectedNetwork);
                    if (isConnectedNetwork) {
                        // The network is up, so the run of passes without network starts over.
                        KalerkaThreadMgr.connectNetWorkCount = 1;
                        if (KalerkaThreadMgr.socket == null) {
                            // The IP comes from shared preferences and the port is fixed. With a
                            // blank IP no socket is opened and totalConnectCount does not grow, so
                            // the loop keeps polling until network loss or receiveLastFinish ends
                            // it.
                            String ip = (String) PreferenceHelper.getFromSharedPreferences(
                                    Consts.SERVER_IP, String.class.getName());
                            int port = Consts.SERVER_DEFAULT_PORT;

                            // open socket
                            if (StringUtil.isNotBlank(ip)) {

                                KalerkaThreadMgr.socket = KalerkaThreadMgr.socketClient
                                        .openSocket(ip, port);

                                totalConnectCount++;
                            }
                        }
                    } else {
                        KalerkaThreadMgr.isConnectedKalerkaServer = false;
                        // The counter goes 1, 2, 3, 4, 5 over consecutive passes without network.
                        // On the fifth such pass 5 % 5 == 0, so this branch posts the toast, sets
                        // connectFinish and leaves the loop.
                        if (KalerkaThreadMgr.connectNetWorkCount % 5 == 0) {
                            Message msg = new Message();
                            msg.what = Consts.MessageWhat.CHECK_NETWORK;
                            handler.sendMessage(msg);
                            KalerkaThreadMgr.connectNetWorkCount = 1;
                            KalerkaThreadMgr.sharedKalerkaThreadMgr().connectFinish = true;
                            break;
                        } else {
                            KalerkaThreadMgr.connectNetWorkCount = KalerkaThreadMgr.connectNetWorkCount + 1;
                        }
                    }
                    // Runs on every pass while a socket exists, so the connection is rechecked for
                    // the whole session and not only after it is opened.
                    if (KalerkaThreadMgr.socket != null) {

                        Log.i("isConnectedKalerkaServer:::::::::::::::", String.valueOf(KalerkaThreadMgr.isConnectedKalerkaServer));

                        String fromSharedPreferences = (String) PreferenceHelper.getFromSharedPreferences(Consts.SERVER_IP, String.class.getName());
                        if (isConnectedNetwork) {
                            KalerkaThreadMgr.isConnectedKalerkaServer = KalerkaThreadMgr.socket
                                    .isConnected();
                        } else {
                            KalerkaThreadMgr.isConnectedKalerkaServer = false;
                            TCPSocket.setConnectedStatus(false);
                        }
                        // A socket that reports connected still counts as down if a send or a
                        // receive has since cleared TCPSocket's shared status.
                        if (KalerkaThreadMgr.isConnectedKalerkaServer) {
                            KalerkaThreadMgr.isConnectedKalerkaServer = TCPSocket
                                    .getConnectedStatus();
                        }
                        // A dead socket is closed and dropped so that the next pass opens a new
                        // one; a live one resets totalConnectCount to 0.
                        if (!KalerkaThreadMgr.isConnectedKalerkaServer) {
                            try {
                                KalerkaThreadMgr.socket.close();
                            } catch (Exception ex1) {
                                ex1.printStackTrace();
                            }
                            KalerkaThreadMgr.socket = null;
                        } else {
                            totalConnectCount = 0;
                        }
                    }
                    try {
                        // sleep 1.0 sec
                        sleep(Consts.TimeInterval.CONNECT_INTERVAL);
                    } catch (Exception e) {
                    }
                }
                // Only a run of three failed opens sets connectFinish here; leaving the loop
                // because receiveLastFinish became true does not set it.
                if (totalConnectCount == 3) {
                    sharedKalerkaThreadMgr().connectFinish = true;
                }
            } catch (Exception e1) {
                // On an unexpected exception the socket is closed and cleared, and the thread ends
                // without setting any flag.
                e1.printStackTrace();
                try {
                    KalerkaThreadMgr.socket.close();
                } catch (Exception ex) {

                    ex.printStackTrace();
                }
                KalerkaThreadMgr.socket = null;
            }
        }
    }

    /**
     * <p>Description: send request thread(class)</p>
     */
    public static class SendRequestThread extends Thread {

        /**
         * Cleared when sending is over, which ends both loops.
         */
        boolean loopCondition;
        /**
         * Write attempts for the current packet; reset to 0 after a successful write.
         */
        int sendTotalCount;

        public SendRequestThread() {
            this.loopCondition = true;
            this.sendTotalCount = 0;
        }

        @Override
        public void run() {
            super.run();

            try {
                byte[] buffer = null;
                // Starts at -1 so that the first advance looks up index 0.
                int index = -1;
                System.out.println("KalerkaPackageMgr.requestQueue.size()==" + KalerkaPackageMgr.requestQueue.size());
                System.out.println("!KalerkaThreadMgr.sharedKalerkaThreadMgr().connectFinish==" + (!KalerkaThreadMgr.sharedKalerkaThreadMgr().connectFinish ? true : false));
                // The outer loop outlasts drops in isConnectedKalerkaServer and spins until
                // ConnectThread reconnects. It ends on connectFinish or when loopCondition is
                // cleared.
                while (loopCondition && !KalerkaThreadMgr.sharedKalerkaThreadMgr().connectFinish) {
                    // Loops without sleeping. Only one request is in flight at a time, because
                    // SEND_NEXT_COMMAND is cleared before each send and set again by the receiver.
                    while (isConnectedKalerkaServer && loopCondition) {
                        if (Consts.SEND_NEXT_COMMAND) {
                            System.out.println("KalerkaPackageMgr.requestQueue.size()==" + KalerkaPackageMgr.requestQueue.size());
                            // When sendNextFlg is false, index and buffer stay as they are.
                            // Example: packet 2 gets a negative reply, the receiver clears
                            // sendNextFlg and sets SEND_NEXT_COMMAND, and this pass writes packet
                            // 2 again.
                            if (KalerkaThreadMgr.sharedKalerkaThreadMgr().sendNextFlg) {
                                System.out.println("again index = " + index);
                                index = index + 1;
                                buffer = KalerkaPackageMgr.popRequestPackageBufferFromQueue(index);
                            }
                            if (buffer != null) {
                                System.out.println("buffer != null");
                                // Both flags are set before the write, since the card's response
                                // may arrive before the write returns.
                                Consts.SEND_NEXT_COMMAND = false;
                                // Looks up the following index only to learn whether this packet
                                // is the last one.
                                byte[] ss = KalerkaPackageMgr.popRequestPackageBufferFromQueue(index + 1);
                                if (ss == null) {
                                    sharedKalerkaThreadMgr().sendLastFinishSuccess = true;
                                }
                                // sendRequest returns false when the socket is missing or not
                                // connected, or when the write throws.
                                while (sendTotalCount < 3) {
                                    boolean flag = socketClient.sendRequest(buffer);
                                    if (flag) {
                                        break;
                                    }
                                    try {
                                        // wait 333 ms before retrying
                                        System.out.println("sleep((Consts.TimeInterval.SEND_REQUEST_INTERVAL) / 3)");
                                        sleep(Consts.TimeInterval.SEND_REQUEST_INTERVAL / 3);
                                    } catch (Exception e) {
                                    }
                                    sendTotalCount++;
                                }
                                // Three failed writes end sending, and with it the session:
                                // no reply is awaited, so receiveLastFinish stops the others.
                                if (sendTotalCount == 3) {
                                    loopCondition = false;
                                    sharedKalerkaThreadMgr().sendLastFinish = true;
                                    sharedKalerkaThreadMgr().receiveLastFinish = true;
                                } else {
                                    // Setting sendFirstFinish lets the receiver start reading.
                                    // Only initData() clears it, so later packets are read without
                                    // waiting for it.
                                    sendTotalCount = 0;
                                    sharedKalerkaThreadMgr().sendFirstFinish = true;
                                }
                            } else {
                                // There is no packet at this index: the queue is used up or was
                                // empty from the start. Sending ends as a success, and
                                // sendLastFinish ends the receiver's outer loop.
                                System.out.println("buffer == null");
                                loopCondition = false;
                                sharedKalerkaThreadMgr().sendLastFinish = true;
                                sharedKalerkaThreadMgr().sendLastFinishSuccess = true;
                            }
                        }
                    }
                }
                // When connectFinish ends the outer loop, loopCondition is still true and
                // sendLastFinish is left unchanged.
                if (!loopCondition) {
                    sharedKalerkaThreadMgr().sendLastFinish = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * <p>Description: receive response thread(class)</p>
     */
    public static class ReceiveResponseThread extends Thread {

        /**
         * Consecutive failed reads. A positive reply resets it, and three end the session.
         */
        int receiveTotalCount;

        public ReceiveResponseThread() {
            this.receiveTotalCount = 0;
        }

        @Override
        public void run() {
            super.run();

            try {
                boolean flag;
                // receive response
                while (!sharedKalerkaThreadMgr().sendLastFinish && receiveTotalCount < 3 && !sharedKalerkaThreadMgr().connectFinish) {
                    // Reads only while connected and after the first successful write.
                    // receiveResponse can block up to the socket timeout, and a timeout counts as
                    // a failure.
                    while (isConnectedKalerkaServer && sharedKalerkaThreadMgr().sendFirstFinish
                            && !sharedKalerkaThreadMgr().receiveLastFinish && receiveTotalCount < 3) {
                        // receive response
                        flag = socketClient.receiveResponse();
                        // A positive reply lets the sender advance. If the sender marked this
                        // packet as the last, the exchange ends here as a success.
                        if (flag) {
                            sharedKalerkaThreadMgr().sendNextFlg = true;
                            sharedKalerkaThreadMgr().sendCommands = sharedKalerkaThreadMgr().sendCommands + 1;
                            receiveTotalCount = 0;
                            if (sharedKalerkaThreadMgr().sendLastFinishSuccess) {
                                sharedKalerkaThreadMgr().receiveLastFinish = true;
                                sharedKalerkaThreadMgr().receiveLastFinishSuccess = true;
                            }
                            Consts.SEND_NEXT_COMMAND = true;
                        } else {
                            // SEND_NEXT_COMMAND is set again after a failure so that the sender
                            // can resend; sendNextFlg is false, so the sender keeps the same
                            // index.
                            sharedKalerkaThreadMgr().sendNextFlg = false;
                            receiveTotalCount++;
                            Consts.SEND_NEXT_COMMAND = true;
                        }
                        System.out.println("ReceiveResponseThread flag:" + flag);
                        // After a failure the inner loop is left, so the next read waits the full
                        // RECEIVE_RESPONSE_INTERVAL; after a success it waits only a third of it.
                        if (!flag) {
                            break;
                        }
                        try {
                            // sleep 333 ms
                            sleep(Consts.TimeInterval.RECEIVE_RESPONSE_INTERVAL / 3);
                        } catch (Exception e) {
                        }
                    }
                    // Example: three failed reads in a row take the count to 1, 2 and 3 and end
                    // here. receiveLastFinish ends ConnectThread's loop, and connectFinish ends
                    // this outer loop.
                    if (receiveTotalCount == 3) {
                        sharedKalerkaThreadMgr().receiveLastFinish = true;
                        sharedKalerkaThreadMgr().receiveLastFinishSuccess = false;
                        sharedKalerkaThreadMgr().connectFinish = true;
                    }
                    try {
                        // sleep 1.0 sec
                        sleep(Consts.TimeInterval.RECEIVE_RESPONSE_INTERVAL);
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
