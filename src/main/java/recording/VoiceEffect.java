package recording;

public class VoiceEffect {
	public String name;
	public int pitch;
	public float rate;
	
	public boolean flanger;
	public boolean reverse;
	public boolean isPlaying;
	public boolean echo;
	
	public float reverb[];
	public float eq[];

    /***
     * Function : VoiceEffect Constructor
     * Description : Only the second argument is stored, as the name
     */
    public VoiceEffect(String id, String name, int pitch, float rate) {
		super();
		this.name = name;
		this.pitch = pitch;
		this.rate = rate;
	}
}
