import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/*
 * UDPaudioProvider receives vocal data through UDP/IP protocol.
 */
public class UDPaudioProvider extends AudioProvider{
    static int port = 23657;
    static int serverPort = 23694;
    static int HEADER_LENGHT = 1;
    private byte[] header = new byte[HEADER_LENGHT];
    /**
     * The receive buffer is half the output length, while the decoder is built with the full
     * output length.
     */
    private int maxAudioLen = lenght/2;
    private byte[] AudioBuffer = new byte[maxAudioLen];
    private ADPCMdecoder decoder;
    DatagramPacket packet;
    DatagramSocket socket;
    InetAddress serverAddr;
    String serverName;
    AudioPlayBuffer player;
	
    /**
     * Receive ADPCM encoded data from UDP socket
     */
    protected synchronized void putAudio(){
	try{
	    // Blocks until a datagram arrives; the packet wraps AudioBuffer, so each receive
	    // overwrites the bytes left by the previous one.
	    socket.receive(packet);
	    decoder.putADPCM(AudioBuffer);
	    decoder.decode();
	    buffer = decoder.getBuffer();
	    available=true;
	}catch(IOException e){System.err.println("UDPaudioProvider: "+e);}
	// Runs even after a failed receive, so a waiting thread still wakes; available is left as it
	// was.
	notify();
    }
	
    /**
     * Creates UDP socket.
     * @param len	dimension of output buffer
     */
    public UDPaudioProvider(String hostname, int len){
	super(len);
	decoder = new ADPCMdecoder(lenght);
	player = new AudioPlayBuffer();
	packet=new DatagramPacket(AudioBuffer, maxAudioLen);

	try{
	    socket = new DatagramSocket(port);		
	}catch (SocketException e){
	    // Without a socket there is no handshake, and run ends at once.
	    System.err.println("UDPaudioProvider: "+e);
	    return;
	}
	
	serverName = new String("media-host.example");
	// The handshake is sent as soon as the socket exists, so the server learns this host during
	// construction.
	initServer();
    }
	
    /**
     * Close server and UDP socket.
     */
    protected void finalize() {
	closeServer();
	socket.close();
    }
	
    /**
     * Hadshake with audio server.
     */
    private void initServer(){
	try{
	    serverAddr = InetAddress.getByName(serverName);
	}catch (UnknownHostException e){
	    System.err.println("UDPaudioProvider: "+e);
	    return;
	}
			
	byte[] buf = new byte[100];
	buf[0]=1;	// run server's tag
	buf[1]=0;	// empty handle
	try{
	    String localname=InetAddress.getLocalHost().getHostName();			
	    // Only the first 71 bytes are sent, so at most 50 bytes of the name (offsets 21 to 70)
	    // reach the server. This String.getBytes form keeps only the low eight bits of each char.
	    localname.getBytes(0,localname.length(),buf,21);
	}catch (IOException  e){
	    System.err.println("UDPaudioProvider: "+e);
            System.exit(-1);
	}
		
	DatagramPacket pack = new DatagramPacket(buf, 71, serverAddr, serverPort);
	try{
	    socket.send(pack);
	}catch (IOException e){
	    System.err.println("UDPaudioProvider: "+e);
	}
    }
	
    /**
     * Main thread. Receives vocal data from UDP socket and plays it.
     */
    public void run(){
	// Ends when no socket could be made, or once closeServer has closed it; each pass waits on
	// the socket and then plays the block just decoded.
	while(socket != null){
	    putAudio();
	    if(socket.isClosed()) break;
	    player.play(buffer);
	   
	}
    }
	
    /**
     * Disconnects from audio server and closes the socket, which frees the port for the next start.
     */
    public void closeServer(){
	if(socket == null || socket.isClosed()) return;
	byte[] buf = new byte[100];
	// Same layout as the handshake in initServer, differing only in the tag byte.
	buf[0]=2;	// end server's tag
	buf[1]=0;	// empty handle
	try{
	    String localname=InetAddress.getLocalHost().getHostName();			
	    localname.getBytes(0,localname.length(),buf,21);
	}catch (IOException  e){
	    System.err.println("UDPaudioProvider: "+e);
            System.exit(-1);
	}
		
	DatagramPacket pack = new DatagramPacket(buf, 71, serverAddr, serverPort);
	try{
	    // No handshake was sent when the server's name could not be resolved.
	    if(serverAddr != null) socket.send(pack);
	}catch (IOException e){
	    System.err.println("UDPaudioProvider: "+e);
	}
	socket.close();
    }
}
