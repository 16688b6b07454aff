import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Hashtable;

/**
 * ncsAPI realizes interface to ncs API.
 */
class ncsAPI implements Runnable {
    // connection with local ncs daemon
    InetAddress daemonAddr;
    /**
     * The daemon is always reached on the local host at this port.
     */
    static int daemonPort = 5000;
    Socket ctrlSock;
    DataInputStream in;
    DataOutputStream out;
    Hashtable members;
    Thread thread;
    ncsApplication app;
    /**
     * Holds -1 until a starting message supplies the real handle.
     */
    int handle;

    // constants
    static int headerSize = 56;
    int appPort;

    /**
     * Handle "starting" message.
     * @param msg	ncs message
     */
    private void starting(byte[] msg){
	ByteArrayInputStream inbuf = new ByteArrayInputStream(msg);
	DataInputStream indata = new DataInputStream(inbuf);
	// reading handle
	try{
	    // The handle is the first four bytes of the message body, big-endian.
	    this.handle = indata.readInt();
	}catch(IOException e){System.out.println("ncsAPI: "+e);}
	// notify application about reception of starting msg
	app.startingCallback();
    }


    /**
     * Handle ncs messages received from control socket.
     * @param tag	type of received message
     * @param data	the message received from socket
     * @param len	length of the message
     */
    private void msgHandle(int tag, byte[] data, int len){
	System.out.println("ncsAPI: message");
	// The tag comes from a signed header byte, so values of 128 and up arrive negative and reach
	// the default branch.
	switch(tag){
	case 19:
	    System.out.println("ncsAPI: start");
	    starting(data);
	    break;
	case 17:
	    System.out.println("ncsAPI: add member");
	    app.addMbrCallback();
	    break;
	case 18:
	    System.out.println("ncsAPI: delete member");
	    app.delMbrCallback();
	    break;
	case 23:
	    System.out.println("ncsAPI: quit");
	    app.quitCallback();
	    break;
	case 24:
	case 25:
	    // ignored control messages
	    break;
	case 52:
	    System.out.println("ncsAPI: data");
	    dataHandle(data, len);
	    break;
	default:
	    System.out.println("ncsAPI: wrong control message tag "+tag);
	}
    }


    /**
     * Low level transmit data function. Transmits audio or whiteboard
     * data between ncs applications.
     * @param user	destination user id
     * @param tag	type of transmitted data
     * @param data	data block
     * @param len	length of data
     * @return return 1 on success
     */
    public int SendPriorityData(int user, int tag, byte[] data, int len){
	// transmission of ncs message
	// transfer data in ncs_data_block structure

	ByteArrayOutputStream bufout = new ByteArrayOutputStream();
	DataOutputStream dataout = new DataOutputStream(bufout);
	try{
	    // write(int) emits only the low byte, so these four lines send four copies of the handle's
	    // low byte. With the two ints and the short, that makes a 14-byte prefix, the same one
	    // dataHandle skips.
	    dataout.write(handle);
	    dataout.write(handle);
	    dataout.write(handle);
	    dataout.write(handle);
	    dataout.writeInt(user);
	    dataout.writeInt(appPort);
	    dataout.writeShort(tag);
	    if(data != null)
		dataout.write(data);
	    else
		dataout.writeByte(handle);
	    byte[] appdata = bufout.toByteArray();
	    return engineRequest(51, appdata, appdata.length);
	}catch(IOException e){System.out.println("ncsAPI: "+e);}
	return 0;
    }


    /**
     * Connect current node with the local ncs daemon.
     */
    public void Attach(){
	// transmission of ncs message
	try{
	    daemonAddr = InetAddress.getLocalHost();
	    // On failure the stream fields stay null, and no reader or registration follows.
	    ctrlSock = new Socket(daemonAddr, daemonPort);
	    in  = new DataInputStream(ctrlSock.getInputStream());
	    out = new DataOutputStream(ctrlSock.getOutputStream());
	}catch(UnknownHostException e){System.out.println("ncsAPI: "+e); return;}
	catch(IOException e){System.out.println("ncsAPI: "+e); return;}

	// The reader thread starts before the registration request is sent.
	thread = new Thread(this);
	thread.start();
	
	byte[] tab = new byte[2];
	// Port split big-endian, e.g. 5001 gives 19 and 137; this holds for ports 0 to 65535.
	tab[0] = (byte)(appPort/256);
	tab[1] = (byte)(appPort%256);
	engineRequest(63, tab, 2);
    }


    /**
     * Disconnect current node from the local ncs daemon.
     */
    public void Dettach(){
	// transmission of ncs message
	System.out.println("ncsAPI: detach");
	engineRequest(50, null, 0);
	System.out.println("ncsAPI: detach");
	System.out.println("ncsAPI: detach");
	try{
	    if(ctrlSock != null) ctrlSock.close();
	}catch(IOException e){System.out.println("ncsAPI: "+e);}
	System.out.println("ncsAPI: detach");
    }


    /**
     * ncsAPI class constructor.
     * @param application	ncs application
     * @param port	application port
     */
    public ncsAPI(ncsApplication application, int port){
	this.app = application;
	this.appPort = port;
	// -1 marks that no handle has been assigned yet.
	this.handle = -1;
    }


    /**
     *  Low level ncs communication.
     *  Sends a message over the control socket.
     * @param tag	message type
     * @param data	message content
     * @param len	lenght of the message
     * @return	0 on error, 1 on success
     */
    protected int engineRequest(int tag, byte[] data, int len){
	byte[] tab = new byte[49];

	// Not attached: nothing is sent.
	if(out == null) return 0;
	try{
	    // Header: tag, a zero byte, the handle's low byte and 49 zero bytes make 52 bytes. The
	    // 4-byte length brings it to headerSize (56).
	    out.write(tag);
	    out.write(0);
	    out.write(handle);
	    out.write(tab, 0, 49);
	    out.writeInt(len);
	    if(data != null)
		out.write(data, 0, len);
	    out.flush();
	}catch(IOException e){
	    System.out.println("ncsAPI: "+e);
	    return 0;
	}
	return 1;
    }


    /**
     * Control socket thread.
     */
    public void run(){
	// 52 header bytes; the length int after them is read separately.
	byte[] hdr = new byte[headerSize-4];

	while(true){
	    try{
		in.readFully(hdr);
		int len = in.readInt();
		byte[] buf=null;
		// A zero or negative length leaves buf null.
		if(len>0){
		    buf = readBlock(len);
		}
		msgHandle(hdr[0], buf, len);
	    }catch(IOException e){
		// The connection is gone: the reader ends.
		System.out.println("ncsAPI: "+e);
		return;
	    }
	}
    }


    /**
     * Reads a message body of the given length from the control socket,
     * growing the buffer only as data actually arrives.
     * @param len	length of the message body
     * @return	the message body
     */
    private byte[] readBlock(int len) throws IOException {
	ByteArrayOutputStream block = new ByteArrayOutputStream();
	// Chunks are capped at 4096 bytes, so a large claimed length is not allocated up front. For
	// example, 10000 is read as 4096, 4096 and 1808.
	byte[] chunk = new byte[Math.min(len, 4096)];
	int remaining = len;
	while(remaining > 0){
	    int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
	    // The stream ending early throws, and run logs it and ends.
	    if(n < 0)
		throw new EOFException();
	    block.write(chunk, 0, n);
	    remaining -= n;
	}
	return block.toByteArray();
    }


    /**
     * Handle received ncs messages.
     * @param msg	ncs message
     * @param len	length of the message
     */
    private void dataHandle(byte[] msg, int len){
	ByteArrayInputStream inbuf = new ByteArrayInputStream(msg);
	DataInputStream indata = new DataInputStream(inbuf);
	int user;
	int tag;
	byte[] data;
	try{
	    // The first byte is taken as the user, sign-extended.
	    user = indata.readByte();
	    indata.readByte();
	    indata.readByte();
	    indata.readByte();
	    indata.readInt();
	    indata.readInt();
	    tag  = indata.readShort();
	    // available() on a byte array stream is the exact count left, so data holds everything
	    // after the 14-byte prefix.
	    data = new byte[indata.available()];
	    indata.read(data);
	    app.dataCallback(user, tag, data, data.length);
	}catch(IOException e){System.out.println("ncsAPI: "+e);}
    }

}
